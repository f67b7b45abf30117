/*
 * Declares an empty class with no fields or methods.
 */
package ch.peldenia.core.model.project;

public class ProjectFields {
}
