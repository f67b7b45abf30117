/*
 * Groups the border properties of the four sides behind one observable property.
 */
package ch.peldenia.paragraph.text.ui.table;

public interface ICompundBorderProperty extends IPropertyObservable {

    IBorderProperty getBottomBorder();

    IBorderProperty getLeftBorder();

    IBorderProperty getRightBorder();

    IBorderProperty getTopBorder();
}
