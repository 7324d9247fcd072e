/*
 * Scores a QR module matrix, where 1 is dark, under several penalty rules, and tells whether a
 * mask pattern's formula yields zero at a cell. runPenalty sums only the horizontal and vertical
 * run-length scores. blockPenalty, finderPenalty and balancePenalty are separate, and callers add
 * the ones they need. Lower totals mean fewer long runs, solid blocks and finder-like patterns,
 * and a dark share closer to half.
 */
package com.galtevik.penalty;

import com.google.zxing.qrcode.encoder.ByteMatrix;

final class QrMaskPenalty {

  static int runPenalty(ByteMatrix matrix) {
    int numPenalties = 0;
    numPenalties += runLengthPenalty(matrix, true);
    numPenalties += runLengthPenalty(matrix, false);
    return numPenalties;
  }

  /**
   * Counts every 2x2 square of one color, with overlapping squares counted separately, at 3 points
   * each. For example, a 3x3 all-dark matrix holds four squares, so it scores 12. The loops stop
   * one short of each edge because each square reads the next row and column.
   */
  static int blockPenalty(ByteMatrix matrix) {
    int numPenalties = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height - 1; y++) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width - 1; x++) {
        byte value = arrayY[x];
        if (value == arrayY[x + 1] &&
            value == array[y + 1][x] &&
            value == array[y + 1][x + 1]) {
          numPenalties++;
        }
      }
    }
    return 3 * numPenalties;
  }

  /**
   * Adds 40 for each 1011101 run, across a row or down a column, that has four light cells right
   * after it or right before it. A run with light cells on both sides still scores 40 only once
   * per direction. The run and the light margin must both fit inside the matrix to count.
   */
  static int finderPenalty(ByteMatrix matrix) {
    int numPenalties = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        byte[] arrayY = array[y];
        if (x + 6 < width) {
          if (arrayY[x] == 1 &&
              arrayY[x + 1] == 0 &&
              arrayY[x + 2] == 1 &&
              arrayY[x + 3] == 1 &&
              arrayY[x + 4] == 1 &&
              arrayY[x + 5] == 0 &&
              arrayY[x + 6] == 1 &&
              ((x + 10 < width &&
                arrayY[x + 7] == 0 &&
                arrayY[x + 8] == 0 &&
                arrayY[x + 9] == 0 &&
                arrayY[x + 10] == 0) ||
               (x - 4 >= 0 &&
                arrayY[x - 1] == 0 &&
                arrayY[x - 2] == 0 &&
                arrayY[x - 3] == 0 &&
                arrayY[x - 4] == 0))) {
            numPenalties += 40;
          }
        }
        if (y + 6 < height) {
          if (array[y][x] == 1 &&
              array[y + 1][x] == 0 &&
              array[y + 2][x] == 1 &&
              array[y + 3][x] == 1 &&
              array[y + 4][x] == 1 &&
              array[y + 5][x] == 0 &&
              array[y + 6][x] == 1 &&
              ((y + 10 < height &&
                array[y + 7][x] == 0 &&
                array[y + 8][x] == 0 &&
                array[y + 9][x] == 0 &&
                array[y + 10][x] == 0) ||
               (y - 4 >= 0 &&
                array[y - 1][x] == 0 &&
                array[y - 2][x] == 0 &&
                array[y - 3][x] == 0 &&
                array[y - 4][x] == 0))) {
            numPenalties += 40;
          }
        }
      }
    }
    return numPenalties;
  }

  /**
   * Scores 10 for each full 5% step the dark share is away from half. Example: 3 dark of 4 cells
   * gives |6 - 4| * 10 / 4 = 5 steps, so 50. An empty matrix gives 0.
   */
  static int balancePenalty(ByteMatrix matrix) {
    int numDarkCells = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; y++) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width; x++) {
        if (arrayY[x] == 1) {
          numDarkCells++;
        }
      }
    }
    int numTotalCells = matrix.getHeight() * matrix.getWidth();
    // |dark / total - 0.5| * 20 whole steps, in integers: the division truncates, and a share
    // exactly on a step boundary counts that step.
    return numTotalCells == 0 ? 0 : Math.abs(numDarkCells * 2 - numTotalCells) * 10 / numTotalCells * 10;
  }
  
  /**
   * True when the pattern's formula gives 0 for cell (x, y); patterns outside 0 to 7 throw
   * IllegalArgumentException. For example, pattern 3 at x = 1, y = 2 gives 3 % 3 = 0, so it
   * returns true.
   */
  static boolean maskBitIsZero(int maskPattern, int x, int y) {
    int intermediate = 0;
    switch (maskPattern) {
    case 0:
      intermediate = (y + x) & 0x1;
      break;
    case 1:
      intermediate = y & 0x1;
      break;
    case 2:
      intermediate = x % 3;
      break;
    case 3:
      intermediate = (y + x) % 3;
      break;
    case 4:
      // y >>> 1 halves y for non-negative coordinates.
      intermediate = ((y >>> 1) + (x / 3)) & 0x1;
      break;
    case 5:
      int temp = y * x;
      // Both terms are non-negative, so the sum is zero only when y*x is a multiple of 6; e.g. x =
      // 2, y = 3 gives 0 + 0.
      intermediate = (temp & 0x1) + (temp % 3);
      break;
    case 6:
      temp = y * x;
      intermediate = ((temp & 0x1) + (temp % 3)) & 0x1;
      break;
    case 7:
      temp = y * x;
      intermediate = ((temp % 3) + ((y + x) & 0x1)) & 0x1;
      break;
    default:
      throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }

    return intermediate == 0;
  }
  
  /**
   * Scores each run of five or more equal cells as 3 plus its length beyond 5, so a run of 7 adds
   * 5. Horizontal mode walks each row of array[y][x]; vertical mode walks each column.
   */
  private static int runLengthPenalty(ByteMatrix matrix, boolean isHorizontal) {
    int numPenalties = 0; int fixedRange = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    int maxDimension = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] array = matrix.getArray();
    for (int i = 0; i < fixedRange; i++) {
      int numSameBitCells = 0;
      // -1 matches no cell value, so the first cell always starts a new run, and the zero count it
      // closes scores nothing.
      byte prevBit = -1;
      for (int j = 0; j < maxDimension; j++) {
        byte bit = isHorizontal ? array[i][j] : array[j][i];
        if (bit == prevBit) {
          numSameBitCells++;
        } else {
          if (numSameBitCells >= 5) {
            numPenalties += 3 + numSameBitCells - 5;
          }
          numSameBitCells = 1;  // Include the cell itself.
          prevBit = bit;
        }
      }
      // Scores the run that reaches the end of the line, which the loop never closes.
      if (numSameBitCells >= 5) {
        numPenalties += 3 + numSameBitCells - 5;
      }
    }
    return numPenalties;
  }
}
