/*
 * Translates a resource id from one side of an export or import to its id on the other side.
 */
package ch.peldenia.core.services.data.expimp;

public interface IRessourceExportImportHandler {

    int handle(final int imageId);
}
