package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.util.NumericUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.ColorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.html.HTMLElement;

/**
 * One node maintains its attribute in advanced simple object model with
 * {@link CssBorderModel}.
 * <p>
 * To persist data use {@link #apply(HTMLElement)}
 * </p>
 */
public final class InlineCssModel {

    /**
     * Finds the first three comma-separated integers, so "rgb(1, 2, 3)" and "1,2,3" both match.
     * Hex or named colors do not; they are read with the patterns below.
     */
    private static final Pattern sRgbColorPattern = Pattern.compile("([0-9]+), ?([0-9]+), ?([0-9]+)");

    /**
     * A hex color such as "#ff0000", or its short form "#f00".
     */
    private static final Pattern sHexColorPattern = Pattern.compile("#([0-9a-fA-F]{3}){1,2}");

    /**
     * The color keywords of CSS 2.1 and their hex colors.
     */
    private static final Map<String, String> sNamedColors = new HashMap<String, String>();

    static {
        String[] colors = { "black", "#000000", "silver", "#c0c0c0", "gray", "#808080", "white", "#ffffff",
                "maroon", "#800000", "red", "#ff0000", "purple", "#800080", "fuchsia", "#ff00ff", "green",
                "#008000", "lime", "#00ff00", "olive", "#808000", "yellow", "#ffff00", "navy", "#000080", "blue",
                "#0000ff", "teal", "#008080", "aqua", "#00ffff", "orange", "#ffa500" };
        for (int i = 0; i < colors.length; i += 2) {
            sNamedColors.put(colors[i], colors[i + 1]);
        }
    }

    private static final String SEPERATOR = ";";
    private static final String COLON = ":";
    /**
     * Plain declarations only. Keys starting with "border" go to fCssBorderModel instead.
     */
    private final Map<String, String> fEntries = new HashMap<String, String>();
    private final CssBorderModel fCssBorderModel;
    private boolean fIsDirty = false;

    /**
     * Default constructor constructing empty model.
     */
    public InlineCssModel() {
        this.fCssBorderModel = new CssBorderModel();
    }

    /**
     * Initializing constructor parsing cssString.
     * 
     * @param css - the css string from DOM element.
     */
    public InlineCssModel(String css) {
        this.fCssBorderModel = new CssBorderModel();
        parse(css);
    }

    /**
     * Overwrites htmlElement style attribute with this model.
     * 
     * @param element
     */
    public void apply(HTMLElement element) {
        element.setAttribute("style", getCssString());
    }

    /**
     * parses key as rgb color value.
     * 
     * @param key
     * @return
     */
    public int[] getColorValue(String key) {
        String value = getValue(key);

        if (value == null) {
            return null;
        }
        // "transparent" is treated the same as an unset color.
        if (value.equals("transparent")) {
            return null;
        }

        Matcher matcher = sRgbColorPattern.matcher(value);
        if (!matcher.find()) {
            // A hex color or a color keyword. Any other value ends in Assert.assertState.
            String named = sNamedColors.get(value.toLowerCase());
            String hex = named != null ? named : value;
            Assert.assertState(sHexColorPattern.matcher(hex).matches(), "rgb value not correct: " + value);
            RGB rgb = ColorUtil.asRGB(hex.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3"));
            return new int[] { rgb.red, rgb.green, rgb.blue };
        }
        Assert.assertState(matcher.groupCount() == 3, "Could not parse color value " + value);
        int r = Integer.parseInt(matcher.group(1));
        int g = Integer.parseInt(matcher.group(2));
        int b = Integer.parseInt(matcher.group(3));

        return new int[] { r, g, b };
    }

    /**
     * Serialises model to css string.
     * 
     * @return css string for this model
     */
    public String getCssString() {
        StringBuilder builder = new StringBuilder();
        // HashMap order, so plain declarations have no fixed order. Border declarations always
        // follow them after one space.
        for (String key : this.fEntries.keySet()) {
            builder.append(key).append(COLON).append(this.fEntries.get(key)).append(SEPERATOR);
        }
        if (builder.length() > 0) {
            builder.append(" ");
        }
        this.fCssBorderModel.writeTo(builder);
        return builder.toString();
    }

    /**
     * returns value fo key.
     * 
     * @param key - the css value key e.g. width or border-with
     * @return value - the css value e.g. #0000000 or auto.
     */
    public String getValue(String key) {
        if (isBorderKey(key)) {
            return getBorderValue(key);
        }
        return this.fEntries.get(key);
    }

    /**
     * Model needs to be saved when this method returns true.s
     * 
     * @return true when unsaved changes are in the model.
     */
    public boolean isDirty() {
        return this.fIsDirty;
    }

    /**
     * Overwrites all values of model with the one of model.
     * 
     * @param model
     */
    public void merge(InlineCssModel model) {
        // Without an overridden equals, only the same instance is skipped. Re-parsing adds or
        // overwrites values from model, and keys present only here are kept.
        if (model.equals(this)) {
            return;
        }
        parse(model.getCssString());
        this.fIsDirty = true;
    }

    /**
     * parses css string.
     * 
     * @param inlineCss
     */
    public void parse(String inlineCss) {
        if (inlineCss == null || inlineCss.isEmpty()) {
            return;
        }
        // split drops trailing empty strings, so a final ";" does not produce an extra entry.
        String[] entries = inlineCss.split(SEPERATOR);
        for (String entry : entries) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] keyValue = entry.split(COLON, 2);
            String key = keyValue[0].trim();
            String value = keyValue[1].trim();
            setValue(key, value);
        }
        // Parsing clears the dirty flag that each setValue call raised, so a freshly
        // parsed model is not dirty.
        this.fIsDirty = false;
    }

    /**
     * resets dirty flag.
     */
    public void reset() {
        this.fIsDirty = false;
    }

    /**
     * sets rgb value for key.
     * 
     * @param key
     * @param red
     * @param green
     * @param blue
     */
    public void setColorValue(String key, int red, int green, int blue) {
        String colorValue = String.format("rgb(%d, %d, %d)", red, green, blue);
        setValue(key, colorValue);
    }

    /**
     * sets value as click displays in GUI; e.g. width, height, border
     * 
     * @param key
     * @param value
     * @param unit
     */
    public void setSizeValue(String key, int value, SizeUnit unit) {
        setValue(key, value + unit.getCsslPresentation());
    }

    public void setSizeValue(String key, String value, SizeUnit unit) {
        // Non-integer text, or the auto unit, stores "auto". Otherwise the value is, e.g., "12"
        // followed by the unit's CSS suffix.
        if (NumericUtil.isValidInt(value) && !unit.equals(SizeUnit.auto)) {
            setValue(key, Integer.parseInt(value) + unit.getCsslPresentation());
        } else {
            setValue(key, "auto");
        }
    }

    /**
     * Sets key to Value
     * 
     * @param key - css key e.g. width, border-size
     * @return value - value for key.
     */
    public InlineCssModel setValue(String key, String value) {
        // Every call marks the model dirty, even for an unchanged value or a null that removes the
        // entry.
        this.fIsDirty = true;
        if (isBorderKey(key)) {
            writeBorderValue(key, value);
            return this;
        }

        // Removing before putting lets a null value delete the declaration.
        this.fEntries.remove(key);

        if (value == null) {
            return this;
        }

        this.fEntries.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return getCssString();
    }

    private String getBorderValue(String key) {
        BorderKey borderKey = BorderKey.parse(key);
        return this.fCssBorderModel.getValue(borderKey);
    }

    private boolean isBorderKey(String key) {
        // A prefix match, so "border", "border-top" and "border-top-color" all go to the border
        // model.
        return key.startsWith("border");
    }

    private void writeBorderValue(String borderKey, String value) {
        BorderKey key = BorderKey.parse(borderKey);
        this.fCssBorderModel.setValue(key, value);
    }

}
