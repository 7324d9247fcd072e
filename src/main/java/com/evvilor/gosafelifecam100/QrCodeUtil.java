/*
 * QR code helpers built on ZXing. generateQrBitmap renders text as a square black-and-white
 * Bitmap. decodeQrFrame reads a QR code from a window of a raw luminance frame. The decoding
 * hints, which limit the reader to QR_CODE, are built lazily on the first decode and kept in
 * static fields. Decoding returns the text, or null when nothing is found or any exception is
 * caught.
 */
package com.evvilor.gosafelifecam100;

import android.graphics.Bitmap;
import android.graphics.Color;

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
     * Builds the hints map only on the first call; later calls see hintsInitialized set and return
     * at once.
     */
    private static void initHints() {
        if (!hintsInitialized) {
            hintsInitialized = true;
            Collection formats = EnumSet.noneOf(BarcodeFormat.class);
            formats.addAll(EnumSet.of(BarcodeFormat.QR_CODE));
            decodeHints = new EnumMap(DecodeHintType.class);
            decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
    }

    public static Bitmap generateQrBitmap(String text, int size) {
        com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            // The text's bytes in the platform default charset are reread as ISO-8859-1, so each
            // byte becomes one character for the encoder; size is used for both width and height.
            bitMatrix = writer.encode(new String(text.getBytes(), "ISO-8859-1"), BarcodeFormat.QR_CODE, size, size, null);
        } catch (Exception e) {
        }
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Pixels are row-major at index y * width + x, matching setPixels with stride width.
        int[] pixels = new int[(width * height)];
        for (int y = 0; y < height; y++) {
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[rowOffset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static String decodeQrFrame(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        initHints();
        try {
            com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();
            reader.setHints(decodeHints);
            CroppedLuminanceSource croppedLuminanceSource = new CroppedLuminanceSource(data, dataWidth, dataHeight, left, top, width, height, false);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(croppedLuminanceSource));
            com.google.zxing.Result result = null;
            try {
                // NotFoundException means no code was found in the window and leaves result null;
                // reset runs on every path.
                result = reader.decodeWithState(binaryBitmap);
            } catch (com.google.zxing.NotFoundException e) {
            } finally {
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
