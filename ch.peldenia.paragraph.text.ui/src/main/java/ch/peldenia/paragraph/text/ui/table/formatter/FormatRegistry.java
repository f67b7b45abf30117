/*
 * Builds a fixed catalog of table styles and a lookup from style id to formatter, once, when the
 * class is first used. The static block first creates the plain black-on-white configuration held
 * in sNoneFormater. It then creates the single private instance. That constructor registers a
 * NoneFormatter under "NoneFormater" and fills six groups of TableFormatterConfiguration objects,
 * one per layout, each in six color variants taken from Colors and FormatterIds. Every
 * configuration a group builder produces is also wrapped in a TableFormatter and stored in the id
 * map. Static helpers set border segments and cell colors through the configuration's chained
 * setters, and later calls such as setTitle override the zebra offset set earlier.
 */
package ch.peldenia.paragraph.text.ui.table.formatter;

import ch.peldenia.paragraph.text.ui.table.BorderStyle;
import ch.peldenia.paragraph.text.ui.table.FormatterIds;
import ch.peldenia.paragraph.text.ui.table.formater.none.NoneFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;

/**
 * Callers use only the static methods, which delegate to the instance in sInstance. The
 * constructor is private and called only from the static block, so the catalog is built exactly
 * once, during class initialization.
 */
public final class FormatRegistry {

  /**
   * Public, non-final configuration created in the static block. It is added to neither fFormaters
   * nor fConfigurations. The "NoneFormater" entry that getFormater returns is therefore the
   * NoneFormatter object, not a formatter built from this configuration.
   */
  public static TableFormatterConfiguration sNoneFormater;

  /**
   * Assigned only in the static block, after sNoneFormater. The first call to any static accessor
   * therefore triggers class initialization and the full catalog build.
   */
  private static final FormatRegistry sInstance;

  static {
    sNoneFormater = getNoneFormater();
    // getNoneFormater runs before this line and uses only static helpers, so it does not depend on
    // the instance that is created here.
    sInstance = new FormatRegistry();
  }

  /**
   * Maps a configuration id to its formatter. Because it is a HashMap, iteration order is
   * unspecified, and putting an id a second time replaces the earlier formatter.
   */
  private final Map<String, ITableFormatter> fFormaters;
  /**
   * Holds one collection per layout group, in constructor order: simple zebra, simple title,
   * simple title plus zebra, title zebra, title zebra with white border, row title zebra.
   */
  private final List<Collection<TableFormatterConfiguration>> fConfigurations;

  /**
   * Returns the registry's own list object, not a copy. Its group order is the order set in the
   * constructor.
   */
  public static List<Collection<TableFormatterConfiguration>> getAllConfigurations() {
    return sInstance.getConfigurations();
  }

  /**
   * Copies the map values into a new array sized to the map, including the fallback NoneFormatter.
   * The element order follows HashMap iteration, so callers should not rely on it.
   */
  public static ITableFormatter[] getAllFormates() {
    Collection<ITableFormatter> values = sInstance.fFormaters.values();
    return values.toArray(new ITableFormatter[values.size()]);
  }

  /**
   * Resolves an id to its formatter and falls back to the entry under "NoneFormater" when the map
   * has no entry for the id. A null id is looked up like any other key, so it also reaches the
   * fallback unless some configuration was registered with a null id.
   */
  public static ITableFormatter getFormater(final String id) {
    ITableFormatter formater = sInstance.getFormaters().get(id);
    if (formater == null) {
      // fall back
      formater = sInstance.getFormaters().get("NoneFormater");
    }
    return formater;
  }

  /**
   * Builds a simple zebra table with a colored title row. Zebra colors, offset and lines come from
   * createSimpleZebraTable, then setTitle colors the three top regions.
   */
  private static TableFormatterConfiguration createSimpleTitleZebraTable(
                                                                         final String id,
                                                                         final RGB titleBgColor,
                                                                         final RGB titleTextColor,
                                                                         final RGB zebra1BgColor,
                                                                         final RGB zebra1TextColor,
                                                                         final RGB zebra2BgColor,
                                                                         final RGB zebra2TextColor,
                                                                         final RGB borderColor
  ) {
    TableFormatterConfiguration config = FormatRegistry.createSimpleZebraTable(id, zebra1BgColor,
            zebra1TextColor,
            zebra2BgColor, zebra2TextColor, borderColor);

    // This call must come after createSimpleZebraTable. setTitle sets the zebra offset to 1,
    // replacing the 0 set there, so swapping the two calls would leave the offset at 0.
    setTitle(config, titleBgColor, titleTextColor);

    return config;
  }

  /**
   * Adds two alternating zebra color pairs in argument order and sets the offset to 0. It draws
   * one-pixel solid lines in borderColor between cells (setGridStyle) and around the table
   * (setTableBorder).
   */
  private static TableFormatterConfiguration createSimpleZebraTable(
                                                                    final String id,
                                                                    final RGB zebra1,
                                                                    final RGB zebra1TextColor,
                                                                    final RGB zebra2,
                                                                    final RGB zebra2TextColor,
                                                                    final RGB borderColor
  ) {
    TableFormatterConfiguration config = new TableFormatterConfiguration(id);
    config
            .addZebraColor(zebra1, zebra1TextColor)
            .addZebraColor(zebra2, zebra2TextColor)
            .setZebraOffset(0)
    ;

    // setGridStyle and setTableBorder set disjoint border segments. Their order therefore does not
    // matter, and together they cover every line of a full grid.
    setGridStyle(config, 1, BorderStyle.solid, borderColor);
    setTableBorder(config, 1, BorderStyle.solid, borderColor);
    return config;
  }

  /**
   * Builds the configuration for sNoneFormater: both zebra pairs are white with black text, and
   * the grid and outer lines are black and one pixel wide, so alternating rows look identical. It
   * is called from the static block before sInstance exists, so it uses only static helpers.
   */
  private static TableFormatterConfiguration getNoneFormater() {
    TableFormatterConfiguration configuration = FormatRegistry.createSimpleZebraTable(
            "NoneFormater", new RGB(255, 255, 255), new RGB(0, 0, 0), new RGB(255, 255, 255),
            new RGB(0, 0, 0), new RGB(0, 0, 0));
    return configuration;
  }

  /**
   * Sets the interior lines across the nine regions named by the setters (TopLeft through
   * BottomRight). Each region gets only its right and bottom edges, and only where another region
   * lies beyond that edge. For example, Top gets _Right and _Bottom, TopRight gets only _Bottom,
   * Bottom gets only _Right, and BottomRight gets none; the outer edges are left to
   * setTableBorder.
   */
  private static void setGridStyle(TableFormatterConfiguration config, int width,
          BorderStyle borderStyle, RGB color) {
    config
            .setTopLeft_BottomBorder(width, borderStyle, color)
            .setTopLeft_RightBorder(width, borderStyle, color)
            .setTop_RigthBorder(width, borderStyle, color)
            .setTop_BottomBorder(width, borderStyle, color)
            .setTopRight_BottomBorder(width, borderStyle, color)
            .setLeft_RightBorder(width, borderStyle, color)
            .setLeft_BottomBorder(width, borderStyle, color)
            .setCenter_BottomBorder(width, borderStyle, color)
            .setCenter_RightBorder(width, borderStyle, color)
            .setBottomLeft_RightBorder(width, borderStyle, color)
            .setBottom_RightBorder(width, borderStyle, color)
            .setRight_BottomBorder(width, borderStyle, color)
    ;
  }

  /**
   * Sets only the outer frame. The three top regions get _Top, the three left regions get _Left,
   * the three bottom regions get _Bottom and the three right regions get _Right, so each corner
   * receives its two outer edges. None of these segments is also set by setGridStyle.
   */
  private static void setTableBorder(TableFormatterConfiguration configuration, int width,
          BorderStyle borderstyle, RGB color) {
    configuration
            // top
            .setTopLeft_TopBorder(width, borderstyle, color)
            .setTopLeft_LeftBorder(width, borderstyle, color)
            // left
            .setLeft_LeftBorder(width, borderstyle, color)
            // bottom
            .setBottomLeft_BottomBorder(width, borderstyle, color)
            .setBottomLeft_LeftBorder(width, borderstyle, color)
            .setTop_TopBorder(width, borderstyle, color)
            .setBottom_BottomBorder(width, borderstyle, color)
            .setTopRight_TopBorder(width, borderstyle, color)
            .setTopRight_RightBorder(width, borderstyle, color)
            .setRight_RightBorder(width, borderstyle, color)
            .setBottomRight_BottomBorder(width, borderstyle, color)
            .setBottomRight_RightBorder(width, borderstyle, color)
    ;
  }

  /**
   * Colors the three top regions with the title background and text and sets the zebra offset to
   * 1. Each builder that calls this does so after its own setZebraOffset, so the offset set here
   * is the one that stays.
   */
  private static void setTitle(TableFormatterConfiguration config, RGB titleBgColor,
          RGB titleTextColor) {
    config.setTopLeftColor(titleBgColor, titleTextColor)
            .setTopColor(titleBgColor, titleTextColor)
            .setTopRigthColor(titleBgColor, titleTextColor)
            .setZebraOffset(1)
    ;
  }

  /**
   * Registers the fallback formatter before any group, then builds the groups. Each group builder
   * both returns its configurations for fConfigurations and puts a TableFormatter for each one
   * into fFormaters, so the two fields are filled together.
   */
  private FormatRegistry() {
    fFormaters = new HashMap<String, ITableFormatter>();
    // The key here must equal the literal that getFormater uses as its fallback key. If the two
    // differ, lookups of unknown ids return null.
    fFormaters.put("NoneFormater", new NoneFormatter());
    fConfigurations = new ArrayList<Collection<TableFormatterConfiguration>>();

    // The add order fixes the group index that getAllConfigurations callers see. It affects
    // fFormaters only if two groups produce the same id, in which case the formatter from the
    // later group wins.
    fConfigurations.add(createSimpleZebraConfigs());
    fConfigurations.add(createSimpleTitleConfigs());
    fConfigurations.add(createSimpleZebraTitleConfigs());
    fConfigurations.add(createZebraTitleConfigs());
    fConfigurations.add(createZebraTitleWhiteBorderConfigs());
    fConfigurations.add(createRowTitleZebraConfigs());
  }

  /**
   * Builds the title-row variants with a single zebra color, from each palette's title, Zebra1 and
   * border colors via createSimpleTitleTable. This method is public, and each call puts new
   * TableFormatter objects into fFormaters, replacing those with the same ids.
   */
  public Collection<TableFormatterConfiguration> createSimpleTitleConfigs() {
    Collection<TableFormatterConfiguration> result = new ArrayList<TableFormatterConfiguration>();

    TableFormatterConfiguration simpleZebraOrange = createSimpleTitleTable(
            FormatterIds.SimpleTitleTable.orange(), Colors.sOrangeTitleBgColor,
            Colors.sOrangeTitleTextColor, Colors.sOrangeZebra1BgColor,
            Colors.sOrangeZebra1TextColor, Colors.sOrangeBorderColor);
    addConfig(result, simpleZebraOrange);

    TableFormatterConfiguration simpleZebraRed = createSimpleTitleTable(
            FormatterIds.SimpleTitleTable.red(), Colors.sRedTitleBgColor, Colors.sRedTitleTextColor,
            Colors.sRedZebra1BgColor, Colors.sRedZebra1TextColor, Colors.sRedBorderColor);
    addConfig(result, simpleZebraRed);

    TableFormatterConfiguration simpleZebraPurple = createSimpleTitleTable(
            FormatterIds.SimpleTitleTable.purple(), Colors.sPurpleTitleBgColor,
            Colors.sPurpleTitleTextColor, Colors.sPurpleZebra1BgColor,
            Colors.sPurpleZebra1TextColor, Colors.sPurpleBorderColor);
    addConfig(result, simpleZebraPurple);

    TableFormatterConfiguration simpleZebraBlue = createSimpleTitleTable(
            FormatterIds.SimpleTitleTable.blue(), Colors.sBlueTitleBgColor, Colors.sBlueTextColor,
            Colors.sBlueZebra1BgColor, Colors.sBlueZebra1TextColor, Colors.sBlueBorderColor);
    addConfig(result, simpleZebraBlue);

    TableFormatterConfiguration simpleZebraGreen = createSimpleTitleTable(
            FormatterIds.SimpleTitleTable.green(), Colors.sGreenTitleBgColor,
            Colors.sGreenTitleTextColor, Colors.sGreenZebra1BgColor, Colors.sGreenZebra1TextColor,
            Colors.sGreenBorderColor);
    addConfig(result, simpleZebraGreen);

    TableFormatterConfiguration simpleZebraGray = createSimpleTitleTable(
            FormatterIds.SimpleTitleTable.gray(), Colors.sGrayTitleBgColor,
            Colors.sGrayTitleTextColor, Colors.sGrayZebra1BgColor, Colors.sGrayZebra1TextColor,
            Colors.sGrayBorderColor);
    addConfig(result, simpleZebraGray);

    return result;
  }

  public List<Collection<TableFormatterConfiguration>> getConfigurations() {
    return fConfigurations;
  }

  /**
   * Appends the configuration to the group being built and registers a new TableFormatter for it
   * under getId(). An id already in the map is overwritten, while the group collection keeps every
   * configuration it is given.
   */
  private void addConfig(Collection<TableFormatterConfiguration> result,
          TableFormatterConfiguration simpleZebra) {
    result.add(simpleZebra);
    fFormaters.put(simpleZebra.getId(), new TableFormatter(simpleZebra));
  }

  /**
   * Builds a row-title layout with no title row. It draws two-pixel lines via setTopTopBorder and
   * setBottomBottomBorder, and a one-pixel line on the right edge of the three left regions. It
   * colors those regions as titles and adds two zebra pairs. setTitle is not called, so the offset
   * of 0 set here stays.
   */
  private TableFormatterConfiguration createRowTitleZebra(final String id, RGB titleBgColor,
          RGB titleTextColor, RGB zebra1BgColor, RGB zebra1TextColor, RGB zebra2BgColor,
          RGB zebra2TextColor, RGB borderColor) {
    TableFormatterConfiguration config = new TableFormatterConfiguration(id);
    config.setTopTopBorder(2, BorderStyle.solid, borderColor)
            .setBottomBottomBorder(2, BorderStyle.solid, borderColor)
    ;
    config.setTopLeft_RightBorder(1, BorderStyle.solid, borderColor)
            .setLeft_RightBorder(1, BorderStyle.solid, borderColor)
            .setBottomLeft_RightBorder(1, BorderStyle.solid, borderColor)
    ;
    // setRowTitle does not change the zebra offset, so running it before setZebraOffset makes no
    // difference.
    setRowTitle(config, titleBgColor, titleTextColor);
    config.setZebraOffset(0).addZebraColor(zebra1BgColor, zebra1TextColor)
            .addZebraColor(zebra2BgColor, zebra2TextColor)
    ;
    return config;
  }

  /**
   * Builds six palette variants of createRowTitleZebra. Each uses Colors.sDefaultBorderColor
   * rather than the palette's own border color and passes the palette's Zebra1 pair as the first
   * zebra color.
   */
  private Collection<TableFormatterConfiguration> createRowTitleZebraConfigs() {
    Collection<TableFormatterConfiguration> result = new ArrayList<TableFormatterConfiguration>();

    TableFormatterConfiguration orange = createRowTitleZebra(
            FormatterIds.RowTitleZebraTable.orange(), Colors.sOrangeTitleBgColor,
            Colors.sOrangeTitleTextColor, Colors.sOrangeZebra1BgColor, Colors.sOrangeZebra1TextColor,
            Colors.sOrangeZebra2BgColor, Colors.sOrangeZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, orange);

    TableFormatterConfiguration red = createRowTitleZebra(
            FormatterIds.RowTitleZebraTable.red(), Colors.sRedTitleBgColor,
            Colors.sRedTitleTextColor, Colors.sRedZebra1BgColor,
            Colors.sRedZebra1TextColor, Colors.sRedZebra2BgColor, Colors.sRedZebra2TextColor,
            Colors.sDefaultBorderColor);
    addConfig(result, red);

    TableFormatterConfiguration purple = createRowTitleZebra(
            FormatterIds.RowTitleZebraTable.purple(), Colors.sPurpleTitleBgColor,
            Colors.sPurpleTitleTextColor, Colors.sPurpleZebra1BgColor,
            Colors.sPurpleZebra1TextColor, Colors.sPurpleZebra2BgColor,
            Colors.sPurpleZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, purple);

    TableFormatterConfiguration blue = createRowTitleZebra(
            FormatterIds.RowTitleZebraTable.blue(), Colors.sBlueTitleBgColor, Colors.sBlueTextColor,
            Colors.sBlueZebra1BgColor, Colors.sBlueZebra1TextColor, Colors.sBlueZebra2BgColor,
            Colors.sBlueZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, blue);

    TableFormatterConfiguration green = createRowTitleZebra(
            FormatterIds.RowTitleZebraTable.green(), Colors.sGreenTitleBgColor,
            Colors.sGreenTitleTextColor, Colors.sGreenZebra1BgColor, Colors.sGreenZebra1TextColor,
            Colors.sGreenZebra2BgColor, Colors.sGreenZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, green);

    TableFormatterConfiguration gray = createRowTitleZebra(
            FormatterIds.RowTitleZebraTable.gray(), Colors.sGrayTitleBgColor,
            Colors.sGrayTitleTextColor, Colors.sGrayZebra1BgColor, Colors.sGrayZebra1TextColor,
            Colors.sGrayZebra2BgColor, Colors.sGrayZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, gray);

    return result;
  }

  /**
   * Works like createSimpleTitleZebraTable but adds one zebra color instead of two. It draws the
   * full one-pixel grid and outer frame in borderColor.
   */
  private TableFormatterConfiguration createSimpleTitleTable(final String id, RGB titleBgColor,
          RGB titleTextColor, RGB gridBgColor, RGB gridTextColor, RGB borderColor) {
    TableFormatterConfiguration config = new TableFormatterConfiguration(id);

    setTableBorder(config, 1, BorderStyle.solid, borderColor);
    setGridStyle(config, 1, BorderStyle.solid, borderColor);
    // setTitle below sets the offset to 1 again, so the title call alone decides the final value.
    config.setZebraOffset(1).addZebraColor(gridBgColor, gridTextColor)
    ;
    setTitle(config, titleBgColor, titleTextColor);
    return config;
  }

  /**
   * Follows the same pattern as the other group builders but registers each formatter inline
   * instead of through addConfig, with the same effect on result and fFormaters. Each variant
   * passes the palette's Zebra1 pair, then its Zebra2 pair, then its own border color.
   */
  private List<TableFormatterConfiguration> createSimpleZebraConfigs() {
    List<TableFormatterConfiguration> result = new ArrayList<TableFormatterConfiguration>();

    TableFormatterConfiguration simpleZebraOrange = createSimpleZebraTable(
            FormatterIds.SimpleZebra.orange(), Colors.sOrangeZebra1BgColor, Colors.sOrangeZebra1TextColor, Colors.sOrangeZebra2BgColor,
            Colors.sOrangeZebra2TextColor, Colors.sOrangeBorderColor);
    result.add(simpleZebraOrange);
    // Equivalent to addConfig(result, simpleZebraOrange).
    fFormaters.put(simpleZebraOrange.getId(), new TableFormatter(simpleZebraOrange));

    TableFormatterConfiguration simpleZebraRed = createSimpleZebraTable(
            FormatterIds.SimpleZebra.red(), Colors.sRedZebra1BgColor, Colors.sRedZebra1TextColor, Colors.sRedZebra2BgColor,
            Colors.sRedZebra2TextColor, Colors.sRedBorderColor);
    result.add(simpleZebraRed);
    fFormaters.put(simpleZebraRed.getId(), new TableFormatter(simpleZebraRed));

    TableFormatterConfiguration simpleZebraPurple = createSimpleZebraTable(
            FormatterIds.SimpleZebra.purple(), Colors.sPurpleZebra1BgColor, Colors.sPurpleZebra1TextColor, Colors.sPurpleZebra2BgColor,
            Colors.sPurpleZebra2TextColor, Colors.sPurpleBorderColor);
    result.add(simpleZebraPurple);
    fFormaters.put(simpleZebraPurple.getId(), new TableFormatter(simpleZebraPurple));

    TableFormatterConfiguration simpleZebraBlue = createSimpleZebraTable(
            FormatterIds.SimpleZebra.blue(), Colors.sBlueZebra1BgColor, Colors.sBlueZebra1TextColor, Colors.sBlueZebra2BgColor,
            Colors.sBlueZebra2TextColor, Colors.sBlueBorderColor);
    result.add(simpleZebraBlue);
    fFormaters.put(simpleZebraBlue.getId(), new TableFormatter(simpleZebraBlue));

    TableFormatterConfiguration simpleZebraGreen = createSimpleZebraTable(
            FormatterIds.SimpleZebra.green(), Colors.sGreenZebra1BgColor, Colors.sGreenZebra1TextColor, Colors.sGreenZebra2BgColor,
            Colors.sGreenZebra2TextColor, Colors.sGreenBorderColor);
    result.add(simpleZebraGreen);
    fFormaters.put(simpleZebraGreen.getId(), new TableFormatter(simpleZebraGreen));

    TableFormatterConfiguration simpleZebraGray = createSimpleZebraTable(
            FormatterIds.SimpleZebra.gray(), Colors.sGrayZebra1BgColor, Colors.sGrayZebra1TextColor, Colors.sGrayZebra2BgColor,
            Colors.sGrayZebra2TextColor, Colors.sGrayBorderColor);
    result.add(simpleZebraGray);
    fFormaters.put(simpleZebraGray.getId(), new TableFormatter(simpleZebraGray));

    return result;
  }

  /**
   * Builds six variants of createSimpleTitleZebraTable. Each passes the palette's Zebra2 pair into
   * the first zebra slot and Zebra1 into the second, so the Zebra2 colors are added first, the
   * reverse of createSimpleZebraConfigs.
   */
  private Collection<TableFormatterConfiguration> createSimpleZebraTitleConfigs() {
    Collection<TableFormatterConfiguration> result = new ArrayList<TableFormatterConfiguration>();

    TableFormatterConfiguration orange = createSimpleTitleZebraTable(
            FormatterIds.SimpleTitleZebraTable.orange(), Colors.sOrangeTitleBgColor,
            Colors.sOrangeTitleTextColor, Colors.sOrangeZebra2BgColor, Colors.sOrangeZebra2TextColor,
            Colors.sOrangeZebra1BgColor, Colors.sOrangeZebra1TextColor, Colors.sOrangeBorderColor);
    addConfig(result, orange);

    TableFormatterConfiguration red = createSimpleTitleZebraTable(
            FormatterIds.SimpleTitleZebraTable.red(), Colors.sRedTitleBgColor, Colors.sRedTitleTextColor, Colors.sRedZebra2BgColor,
            Colors.sRedZebra2TextColor, Colors.sRedZebra1BgColor, Colors.sRedZebra1TextColor,
            Colors.sRedBorderColor);
    addConfig(result, red);

    TableFormatterConfiguration purple = createSimpleTitleZebraTable(
            FormatterIds.SimpleTitleZebraTable.purple(), Colors.sPurpleTitleBgColor,
            Colors.sPurpleTitleTextColor, Colors.sPurpleZebra2BgColor,
            Colors.sPurpleZebra2TextColor, Colors.sPurpleZebra1BgColor,
            Colors.sPurpleZebra1TextColor, Colors.sPurpleBorderColor);
    addConfig(result, purple);

    TableFormatterConfiguration blue = createSimpleTitleZebraTable(
            FormatterIds.SimpleTitleZebraTable.blue(), Colors.sBlueTitleBgColor, Colors.sBlueTextColor, Colors.sBlueZebra2BgColor,
            Colors.sBlueZebra2TextColor, Colors.sBlueZebra1BgColor, Colors.sBlueZebra1TextColor,
            Colors.sBlueBorderColor);
    addConfig(result, blue);

    TableFormatterConfiguration green = createSimpleTitleZebraTable(
            FormatterIds.SimpleTitleZebraTable.green(), Colors.sGreenTitleBgColor, Colors.sGreenTitleTextColor,
            Colors.sGreenZebra2BgColor, Colors.sGreenZebra2TextColor, Colors.sGreenZebra1BgColor,
            Colors.sGreenZebra1TextColor, Colors.sGreenBorderColor);
    addConfig(result, green);

    TableFormatterConfiguration gray = createSimpleTitleZebraTable(
            FormatterIds.SimpleTitleZebraTable.gray(), Colors.sGrayTitleBgColor, Colors.sGrayTitleTextColor, Colors.sGrayZebra2BgColor,
            Colors.sGrayZebra2TextColor, Colors.sGrayZebra1BgColor, Colors.sGrayZebra1TextColor,
            Colors.sGrayBorderColor);
    addConfig(result, gray);

    return result;
  }

  /**
   * Colors the title row and the row-title column alike. Lines are two pixels wide at
   * TopLeft_Right, Left_Right, BottomLeft_Right and TopBottom, and one pixel wide at the remaining
   * interior segments. No outer edge (_Top, _Left, _Bottom or _Right of the border regions) is
   * set. The only callers pass white as the line color.
   */
  private TableFormatterConfiguration createTitleZebraBorderTable(final String id, RGB titleBgColor,
          RGB titleTextColor, RGB zebra1BgColor, RGB zebra1TextColor, RGB zebra2BgColor,
          RGB zebra2TextColor, RGB borderColor) {
    TableFormatterConfiguration config = new TableFormatterConfiguration(id);
    config.addZebraColor(zebra1BgColor, zebra1TextColor).addZebraColor(zebra2BgColor, zebra2TextColor).setZebraOffset(1);
    // top
    config.setTopLeft_RightBorder(2, BorderStyle.solid, borderColor);
    config.setTop_RigthBorder(1, BorderStyle.solid, borderColor);
    config.setTopBottomBorder(2, BorderStyle.solid, borderColor);

    // center
    config.setLeft_RightBorder(2, BorderStyle.solid, borderColor);
    // These four one-pixel segments are the lines between body cells. The heavier two-pixel lines
    // are kept for the edges next to the title areas.
    config.setLeft_BottomBorder(1, BorderStyle.solid, borderColor);
    config.setCenter_RightBorder(1, BorderStyle.solid, borderColor);
    config.setCenter_BottomBorder(1, BorderStyle.solid, borderColor);

    config.setRight_BottomBorder(1, BorderStyle.solid, borderColor);
    config.setBottomLeft_RightBorder(2, BorderStyle.solid, borderColor);
    config.setBottom_RightBorder(1, BorderStyle.solid, borderColor);

    // title and row title

    setTitle(config, titleBgColor, titleTextColor);
    // setRowTitle runs after setTitle and recolors TopLeft. Both calls receive the same colors
    // here, so the corner matches the title row and the row-title column.
    setRowTitle(config, titleBgColor, titleTextColor);

    return config;
  }

  /**
   * Draws only horizontal lines, all two pixels wide, via setTopTopBorder, setTopBottomBorder and
   * setBottomBottomBorder. Title and row-title areas share the title colors.
   */
  private TableFormatterConfiguration createTitleZebraTable(final String id, RGB titleBgColor,
          RGB titleTextColor, RGB zebra2BgColor, RGB zebra2TextColor, RGB zebra1BgColor,
          RGB zebra1TextColor, RGB borderColor) {
    TableFormatterConfiguration config = new TableFormatterConfiguration(id);
    // The parameters list the zebra-2 pair before the zebra-1 pair, but the zebra-1 pair is added
    // first. createZebraTitleConfigs passes the palette's Zebra1 colors into the zebra-2 slot, so
    // the palette's Zebra2 pair becomes the first zebra color.
    config.addZebraColor(zebra1BgColor, zebra1TextColor).addZebraColor(zebra2BgColor, zebra2TextColor).setZebraOffset(1);
    // top/bottom border
    config.setTopTopBorder(2, BorderStyle.solid, borderColor);
    config.setTopBottomBorder(2, BorderStyle.solid, borderColor);
    config.setBottomBottomBorder(2, BorderStyle.solid, borderColor);

    // title and row title

    setTitle(config, titleBgColor, titleTextColor);
    setRowTitle(config, titleBgColor, titleTextColor);

    return config;
  }

  /**
   * Builds six palette variants of createTitleZebraTable, all using sDefaultBorderColor for the
   * lines.
   */
  private Collection<TableFormatterConfiguration> createZebraTitleConfigs() {
    Collection<TableFormatterConfiguration> result = new ArrayList<TableFormatterConfiguration>();

    TableFormatterConfiguration orange = createTitleZebraTable(
            FormatterIds.TitleZebraTable.orange(), Colors.sOrangeTitleBgColor,
            Colors.sOrangeTitleTextColor, Colors.sOrangeZebra1BgColor,
            Colors.sOrangeZebra1TextColor, Colors.sOrangeZebra2BgColor,
            Colors.sOrangeZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, orange);

    TableFormatterConfiguration red = createTitleZebraTable(
            FormatterIds.TitleZebraTable.red(), Colors.sRedTitleBgColor,
            Colors.sRedTitleTextColor, Colors.sRedZebra1BgColor, Colors.sRedZebra1TextColor,
            Colors.sRedZebra2BgColor, Colors.sRedZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, red);

    TableFormatterConfiguration purple = createTitleZebraTable(
            FormatterIds.TitleZebraTable.purple(), Colors.sPurpleTitleBgColor,
            Colors.sPurpleTitleTextColor, Colors.sPurpleZebra1BgColor,
            Colors.sPurpleZebra1TextColor, Colors.sPurpleZebra2BgColor,
            Colors.sPurpleZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, purple);

    TableFormatterConfiguration blue = createTitleZebraTable(
            FormatterIds.TitleZebraTable.blue(), Colors.sBlueTitleBgColor, Colors.sBlueTextColor,
            Colors.sBlueZebra1BgColor, Colors.sBlueZebra1TextColor, Colors.sBlueZebra2BgColor,
            Colors.sBlueZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, blue);

    TableFormatterConfiguration green = createTitleZebraTable(
            FormatterIds.TitleZebraTable.green(), Colors.sGreenTitleBgColor,
            Colors.sGreenTitleTextColor, Colors.sGreenZebra1BgColor, Colors.sGreenZebra1TextColor,
            Colors.sGreenZebra2BgColor, Colors.sGreenZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, green);

    TableFormatterConfiguration gray = createTitleZebraTable(
            FormatterIds.TitleZebraTable.gray(), Colors.sGrayTitleBgColor,
            Colors.sGrayTitleTextColor, Colors.sGrayZebra1BgColor, Colors.sGrayZebra1TextColor,
            Colors.sGrayZebra2BgColor, Colors.sGrayZebra2TextColor, Colors.sDefaultBorderColor);
    addConfig(result, gray);

    return result;
  }

  /**
   * Builds six variants of createTitleZebraBorderTable with sWhiteColor lines. The zebra pairs mix
   * palette entries: the first is the Zebra3 background with Zebra2 text, and the second is the
   * Zebra2 background with Zebra1 text.
   */
  private Collection<TableFormatterConfiguration> createZebraTitleWhiteBorderConfigs() {
    Collection<TableFormatterConfiguration> result = new ArrayList<TableFormatterConfiguration>();

    TableFormatterConfiguration orange = createTitleZebraBorderTable(
            FormatterIds.TitleZebraWhiteBorderTable.orange(), Colors.sOrangeTitleBgColor,
            Colors.sOrangeTitleTextColor, Colors.sOrangeZebra3BgColor,
            Colors.sOrangeZebra2TextColor, Colors.sOrangeZebra2BgColor,
            Colors.sOrangeZebra1TextColor, Colors.sWhiteColor);
    addConfig(result, orange);

    TableFormatterConfiguration red = createTitleZebraBorderTable(
            FormatterIds.TitleZebraWhiteBorderTable.red(), Colors.sRedTitleBgColor,
            Colors.sRedTitleTextColor, Colors.sRedZebra3BgColor, Colors.sRedZebra2TextColor,
            Colors.sRedZebra2BgColor, Colors.sRedZebra1TextColor, Colors.sWhiteColor);
    addConfig(result, red);

    TableFormatterConfiguration purple = createTitleZebraBorderTable(
            FormatterIds.TitleZebraWhiteBorderTable.purple(), Colors.sPurpleTitleBgColor,
            Colors.sPurpleTitleTextColor, Colors.sPurpleZebra3BgColor,
            Colors.sPurpleZebra2TextColor, Colors.sPurpleZebra2BgColor,
            Colors.sPurpleZebra1TextColor, Colors.sWhiteColor);
    addConfig(result, purple);

    TableFormatterConfiguration blue = createTitleZebraBorderTable(
            FormatterIds.TitleZebraWhiteBorderTable.blue(), Colors.sBlueTitleBgColor,
            Colors.sBlueTextColor, Colors.sBlueZebra3BgColor, Colors.sBlueZebra2TextColor,
            Colors.sBlueZebra2BgColor, Colors.sBlueZebra1TextColor, Colors.sWhiteColor);
    addConfig(result, blue);

    TableFormatterConfiguration green = createTitleZebraBorderTable(
            FormatterIds.TitleZebraWhiteBorderTable.green(), Colors.sGreenTitleBgColor,
            Colors.sGreenTitleTextColor, Colors.sGreenZebra3BgColor, Colors.sGreenZebra2TextColor,
            Colors.sGreenZebra2BgColor, Colors.sGreenZebra1TextColor, Colors.sWhiteColor);
    addConfig(result, green);

    TableFormatterConfiguration gray = createTitleZebraBorderTable(
            FormatterIds.TitleZebraWhiteBorderTable.gray(), Colors.sGrayTitleBgColor,
            Colors.sGrayTitleTextColor, Colors.sGrayZebra3BgColor, Colors.sGrayZebra2TextColor,
            Colors.sGrayZebra2BgColor, Colors.sGrayZebra1TextColor, Colors.sWhiteColor);
    addConfig(result, gray);

    return result;
  }

  /**
   * Used by getFormater and returns the map itself, so both lookups there see the same entries.
   */
  private Map<String, ITableFormatter> getFormaters() {
    return fFormaters;
  }

  /**
   * Colors the three left regions (TopLeft, Left, BottomLeft) with the title colors. Unlike
   * setTitle, it leaves the zebra offset unchanged.
   */
  private void setRowTitle(TableFormatterConfiguration config, RGB titleBgColor,
          RGB titleTextColor) {
    config.setTopLeftColor(titleBgColor, titleTextColor)
            .setLeftColor(titleBgColor, titleTextColor)
            .setBottomLeftColor(titleBgColor, titleTextColor)
    ;
  }
}
