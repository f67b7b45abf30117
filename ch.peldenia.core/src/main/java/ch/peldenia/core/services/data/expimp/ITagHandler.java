/*
 * Translates a tag id from one side of an export or import to its id on the other side.
 */
package ch.peldenia.core.services.data.expimp;

public interface ITagHandler {

    int handle(int tagId);

}
