package com.evvilor.gosafelifecam100;

import com.google.zxing.LuminanceSource;

/**
 * A LuminanceSource around an array of YUV data, with the option to crop to a
 * rectangle within the full data and to mirror each row horizontally.
 */
public class CroppedLuminanceSource extends LuminanceSource {

  private final byte[] data;
  private final int dataWidth;
  private final int dataHeight;
  private final int left;
  private final int top;

  /**
   * data is the full luminance plane in row-major order, with dataWidth bytes per row. left and
   * top must be non-negative.
   */
  public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top,
      int width, int height, boolean reverseHorizontal) {
    super(width, height);

    // Only the right and bottom edges are checked.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    this.data = data;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;

    // Mirroring swaps bytes inside data itself, so the caller's array is changed.
    if (reverseHorizontal) {
      reverseRows(width, height);
    }
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // A null or too-short buffer is replaced. A longer one is reused, and its bytes past width
    // keep their old values.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // Example: with dataWidth 640, left 10 and top 20, row 0 starts at 20*640+10 = 12810.
    int offset = (y + top) * dataWidth + left;
    System.arraycopy(data, offset, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();

    // If the caller asks for the entire underlying image, save the copy and give them the
    // original data.
    if (width == dataWidth && height == dataHeight) {
      // Returns the backing array itself, not a copy.
      return data;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    int inputOffset = top * dataWidth + left;

    // If the width matches the full width of the underlying data, perform a single copy.
    if (width == dataWidth) {
      System.arraycopy(data, inputOffset, matrix, 0, area);
      return matrix;
    }

    // Otherwise copy one cropped row at a time.
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(data, inputOffset, matrix, outputOffset, width);
      inputOffset += dataWidth;
    }
    return matrix;
  }

  private void reverseRows(int width, int height) {
    byte[] inputArray = data;
    for (int y = 0, rowStart = top * dataWidth + left; y < height; y++, rowStart += dataWidth) {
      // With an odd width the middle byte stays in place: width 5 swaps offsets 0 and 4, then 1
      // and 3.
      int middle = rowStart + width / 2;
      for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
        byte temp = inputArray[x1];
        inputArray[x1] = inputArray[x2];
        inputArray[x2] = temp;
      }
    }
  }
}
