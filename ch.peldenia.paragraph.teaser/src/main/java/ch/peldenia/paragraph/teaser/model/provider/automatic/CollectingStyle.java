package ch.peldenia.paragraph.teaser.model.provider.automatic;

/**
 * How far below its root page an automatic source collects pages. The provider stores the
 * ordinal, so new constants belong at the end.
 */
public enum CollectingStyle {

	/** only the pages directly below the root page */
	sameLevel,

	/** every page below the root page, at any depth */
	all;

}
