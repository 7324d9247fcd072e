package com.evvilor.gosafelifecam100;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.BitMatrix;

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
            Collection noneOf = EnumSet.noneOf(BarcodeFormat.class);
            noneOf.addAll(EnumSet.of(BarcodeFormat.QR_CODE));
            decodeHints = new EnumMap(DecodeHintType.class);
            decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, noneOf);
        }
    }

    public static Bitmap generateQrBitmap(String str, int i) {
        com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            // Default-charset bytes reread as ISO-8859-1, one char per byte, preserving byte
            // values.
            bitMatrix = writer.encode(new String(str.getBytes(), "ISO-8859-1"), BarcodeFormat.QR_CODE, i, i, null);
        } catch (Exception e) {
        }
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Row-major pixels: index = y * width + x, so (5, 2) at width 200 is 405.
        int[] iArr = new int[(width * height)];
        for (int i2 = 0; i2 < height; i2++) {
            int i3 = i2 * width;
            for (int i4 = 0; i4 < width; i4++) {
                // -16777216 is 0xFF000000, opaque black; -1 is opaque white.
                iArr[i3 + i4] = bitMatrix.get(i4, i2) ? -16777216 : -1;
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
            com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();
            reader.setHints(decodeHints);
            CroppedLuminanceSource croppedLuminanceSource = new CroppedLuminanceSource(bArr, i, i2, i3, i4, i5, i6, false);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(croppedLuminanceSource));
            com.google.zxing.Result result = null;
            try {
                result = reader.decodeWithState(binaryBitmap);
            } catch (com.google.zxing.NotFoundException e) {
            } finally {
                // In finally so it runs whether decoding succeeds or throws.
                reader.reset();
            }
            if (result != null) {
                return result.getText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
