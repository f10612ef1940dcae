/*
 * Holds public integer arrays that are fixed at class initialization and consulted by other code.
 * Every array lists its values in ascending order, and attrsNone is empty. Several values are
 * shared between arrays: the single value in attrsAccent also appears in attrsPrimary and
 * attrsSecondary, and the first value of attrsPair is the last value of attrsMargin. Because final
 * only fixes the array reference, the elements can still be written by any caller, so they should
 * be treated as read-only.
 */
package flipboard.app;

public final class TextViewStyleable {
  public static final int[] attrsSingle = new int[] {
      2130771985,
  };

  public static final int[] attrsNone = new int[] {
  };

  public static final int[] attrsPrimary = new int[] {
      16842901,
      16842904,
      16842927,
      16843087,
      16843105,
      16843106,
      16843107,
      16843108,
      2130771984,
      2130771986,
  };

  public static final int[] attrsSecondary = new int[] {
      16842901,
      16842904,
      16842923,
      16843087,
      16843091,
      16843092,
      16843105,
      16843106,
      16843107,
      16843108,
      2130771984,
  };

  public static final int[] attrsAccent = new int[] {
      2130771984,
  };

  public static final int[] attrsPadding = new int[] {
      16842948,
      2130771987,
      2130771988,
      2130771989,
      2130771990,
      2130771991,
      2130771992,
  };

  public static final int[] attrsMargin = new int[] {
      16842931,
      2130771993,
      2130771994,
      2130771995,
      2130771996,
  };

  public static final int[] attrsColors = new int[] {
      2130771968,
      2130771969,
      2130771970,
      2130771971,
      2130771972,
      2130771973,
      2130771974,
  };

  public static final int[] attrsSizes = new int[] {
      2130771975,
      2130771976,
      2130771977,
      2130771978,
      2130771979,
      2130771980,
      2130771981,
      2130771982,
      2130771983,
  };

  public static final int[] attrsPair = new int[] {
      2130771996,
      2130771997,
  };

  public static final int[] attrsRange = new int[] {
      16842998,
      16842999,
      16843000,
      16843001,
      16843002,
  };
}
