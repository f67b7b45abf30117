/*
 * Callback that receives a single time interval to process.
 */
package ch.peldenia.core.model.paragraph.time;

public interface ITimeIntervalHandler {
	void handle(ITimeInterval timeInterval);
}
