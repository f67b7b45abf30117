package ch.peldenia.paragraph.text.sidepic;

/**
 * the possible layouts of a side picture
 */
public enum SidePicLayout{
  /**
   * SidePicChooser maps layouts by ordinal, so reordering or adding constants breaks its mapping.
   */
  PicLeftTable, PicRightTable, PicLeftFlow, PicRightFlow
}
