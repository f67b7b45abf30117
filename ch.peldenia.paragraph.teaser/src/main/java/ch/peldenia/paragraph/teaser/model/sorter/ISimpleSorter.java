/*
 * Marks a sorter subtype; it adds no members to ISorter.
 */
package ch.peldenia.paragraph.teaser.model.sorter;

public interface ISimpleSorter extends ISorter {

}
