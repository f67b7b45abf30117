/*
 * A disposable service that takes paragraph focus and design changes and publishes preview update
 * events.
 */
package ch.peldenia.core.services.preview;

import ch.peldenia.util.model.dispose.IDisposable;

import rx.Observable;

public interface IPreviewService extends IDisposable {

	void ignoreNextActiveParagraphChange(int paragraphId);

	void sendActiveParagrahId(int paragraphId);

	Observable<PreviewService.PreviewNeedsUpdateEvent> whenPreviewNeedsUpdate();

	void designChanged();
}
