package com.evvilor.gosafelifecam100;

import android.graphics.Bitmap;

import com.a.a.a_2;
import com.a.a.b.b_2;
import com.a.a.c_2;
import com.a.a.e_2;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class QrCodeUtil {
    private static Map decodeHints;

    private static boolean hintsInitialized = false;

    /**
     * Lazy and unsynchronized; restricts decoding to the QR_CODE format only.
     */
    private static void initHints() {
        if (!hintsInitialized) {
            hintsInitialized = true;
            Collection noneOf = EnumSet.noneOf(a_2.class);
            noneOf.addAll(EnumSet.of(a_2.QR_CODE));
            decodeHints = new EnumMap(e_2.class);
            decodeHints.put(e_2.POSSIBLE_FORMATS, noneOf);
        }
    }

    public static Bitmap generateQrBitmap(String str, int i) {
        com.a.a.k writer = new com.a.a.k();
        b_2 bitMatrix = null;
        try {
            // Default-charset bytes reread as ISO-8859-1, one char per byte, preserving byte
            // values.
            bitMatrix = writer.a(new String(str.getBytes(), "ISO-8859-1"), a_2.QR_CODE, i, i, null);
        } catch (Exception e) {
        }
        int width = bitMatrix.e();
        int height = bitMatrix.f();
        // Row-major pixels: index = y * width + x, so (5, 2) at width 200 is 405.
        int[] iArr = new int[(width * height)];
        for (int i2 = 0; i2 < height; i2++) {
            int i3 = i2 * width;
            for (int i4 = 0; i4 < width; i4++) {
                // -16777216 is 0xFF000000, opaque black; -1 is opaque white.
                iArr[i3 + i4] = bitMatrix.a(i4, i2) ? -16777216 : -1;
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(iArr, 0, width, 0, 0, width, height);
        return createBitmap;
    }

    /**
     * Returns the decoded text, or null when nothing is found or anything throws.
     */
    public static String decodeQrFrame(byte[] bArr, int i, int i2, int i3, int i4, int i5, int i6) {
        initHints();
        try {
            com.a.a.j reader = new com.a.a.j();
            reader.a(decodeHints);
            CroppedLuminanceSource croppedLuminanceSource = new CroppedLuminanceSource(bArr, i, i2, i3, i4, i5, i6, false);
            c_2 binaryBitmap = new c_2(new com.a.a.b.j(croppedLuminanceSource));
            com.a.a.p result = null;
            try {
                result = reader.a(binaryBitmap);
            } catch (com.a.a.o e) {
            } finally {
                // In finally so it runs whether decoding succeeds or throws.
                reader.a();
            }
            if (result != null) {
                return result.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
