package com.zentadex.yyqc;

/**
 * One key layout, with key codes indexed by control id.
 */
public class KeyControl {
  short id;
  int[] key;
  Rect[] rect;
  boolean[] iscanflig;
}
