/*
 * Declares an empty class with no fields or methods.
 */
package ch.peldenia.paragraph.cycler;

public class EffectItem {
}
