/*
 * Immutable pair of publish flags, checked so that cleaning the server always implies a full
 * republish.
 */
package ch.peldenia.core.services.publish;

public class PublishConfiguration
{
	private final boolean fCleanServer;
	private final boolean fRepublish;
	public PublishConfiguration(boolean aCleanServer,boolean aRepublish) {

		// Only cleanServer=true with republish=false is rejected; the other three combinations are
		// accepted.
		if (aCleanServer && !aRepublish) {
			throw new IllegalArgumentException("IllegalArgument Combination, if cleanServer then republish = true");
		}

		fCleanServer = aCleanServer;
		fRepublish = aRepublish;
	}

	public boolean isCleanServer() {
		return fCleanServer;
	}

	public boolean isRepublish() {
		return fRepublish;
	}

}
