/*
 * Names table formatters and recognises CSS class names built from them: a formatter name followed
 * by a color suffix, e.g. "SimpleZebraBlue" or "TitleZebraTableGray".
 */
package ch.peldenia.paragraph.text.ui.table;

public enum FormatterIds {
    SimpleZebra, SimpleTitleTable, SimpleTitleZebraTable, TitleZebraTable, TitleZebraWhiteBorderTable, RowTitleZebraTable;

    public static boolean isFormatterId(String cssClass) {
        // TODO match closer
        if ("NoneFormater".equals(cssClass)) {
            return true;
        }
        for (FormatterIds instance : values()) {
            if (instance.orange().equals(cssClass)) {
                return true;
            }
            if (instance.red().equals(cssClass)) {
                return true;
            }
            if (instance.purple().equals(cssClass)) {
                return true;
            }
            if (instance.blue().equals(cssClass)) {
                return true;
            }
            if (instance.green().equals(cssClass)) {
                return true;
            }
            if (instance.gray().equals(cssClass)) {
                return true;
            }
        }
        return false;
    }

    public String blue() {
        return name() + "Blue";
    }

    public String gray() {
        return name() + "Gray";
    }

    public String green() {
        return name() + "Green";
    }

    public String orange() {
        return name() + "Orange";
    }

    public String purple() {
        return name() + "Purple";
    }

    public String red() {
        return name() + "Red";
    }

}
