package ch.peldenia.api.design.v4.adapter;

import ch.peldenia.api.image.size.ISizeHint;

/**
 * The design settings of the open project.
 */
public interface IProjectDesignSettingsProvider {

	/**
	 * The size hint the project sets for the theme image with the given id, or null if the project
	 * sets none. themeSizeHint is the theme's own hint.
	 */
	ISizeHint getSizeHint(String imageId, ISizeHint themeSizeHint);

}
