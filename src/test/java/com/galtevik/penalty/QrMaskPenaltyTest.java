/*
 * Pins the four mask penalty scores of QrMaskPenalty to worked values on small matrices written as
 * rows of '0' and '1'. The scores are runs, 2x2 blocks, finder-like patterns and the balance
 * between 1 and 0.
 */
package com.galtevik.penalty;

import static org.junit.Assert.assertEquals;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import org.junit.Test;

public class QrMaskPenaltyTest {

  /**
   * Width is the first string's length and height the number of strings, so all strings must be
   * the same length; each character minus '0' is the cell value.
   */
  private static ByteMatrix matrix(String... rows) {
    ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
    for (int y = 0; y < rows.length; y++) {
      for (int x = 0; x < rows[y].length(); x++) {
        m.set(x, y, rows[y].charAt(x) - '0');
      }
    }
    return m;
  }

  @Test
  public void runsOfFiveOrMoreScoreInRowsAndColumns() {
    // Seven 1s in a row are a run of five plus two more: 3 + 2 = 5. Its seven one-cell columns add
    // nothing, and 1111011 has no run of five.
    assertEquals(5, QrMaskPenalty.runPenalty(matrix("1111111")));
    assertEquals(0, QrMaskPenalty.runPenalty(matrix("1111011")));
    // Five rows and five columns each hold one run of exactly five, at 3 each: 10 x 3 = 30.
    assertEquals(30, QrMaskPenalty.runPenalty(matrix("00000", "00000", "00000", "00000", "00000")));
  }

  @Test
  public void eachTwoByTwoSquareOfOneColourScoresThree() {
    // A 3x3 of one value holds four overlapping 2x2 squares: 4 x 3 = 12.
    assertEquals(12, QrMaskPenalty.blockPenalty(matrix("111", "111", "111")));
    assertEquals(0, QrMaskPenalty.blockPenalty(matrix("101", "010", "101")));
  }

  @Test
  public void finderPatternNeedsFourLightCellsBesideIt() {
    assertEquals(40, QrMaskPenalty.finderPenalty(matrix("10111010000")));
    assertEquals(40, QrMaskPenalty.finderPenalty(matrix("00001011101")));
    assertEquals(0, QrMaskPenalty.finderPenalty(matrix("1011101")));
  }

  @Test
  public void balanceScoresTenPerFivePercentFromHalf() {
    // Three of four cells are 1, which is 75 %: 25 % from half is five steps of 5 %, so 5 x 10 =
    // 50.
    assertEquals(50, QrMaskPenalty.balancePenalty(matrix("11", "10")));
    assertEquals(0, QrMaskPenalty.balancePenalty(matrix("10", "01")));
    assertEquals(100, QrMaskPenalty.balancePenalty(matrix("11", "11")));
    // exactly on a step boundary: 9 of 20 is 5 % from half, 8 of 20 is 10 %
    assertEquals(10, QrMaskPenalty.balancePenalty(matrix("1111111110", "0000000000")));
    assertEquals(20, QrMaskPenalty.balancePenalty(matrix("1111111100", "0000000000")));
  }
}
