/*
 * Width and height as strings, each set together with its SizeUnit and read back separately.
 */
package ch.peldenia.paragraph.text.ui.table;

public interface ISizeProperty extends IPropertyObservable {
    String getHeight();

    SizeUnit getHeightUnit();

    String getWidth();

    SizeUnit getWidthUnit();

    boolean isClean();

    void setHeight(String height, SizeUnit unit);

    void setWidth(String width, SizeUnit unit);

}
