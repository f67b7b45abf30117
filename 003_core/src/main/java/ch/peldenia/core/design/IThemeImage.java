package ch.peldenia.core.design;

import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.core.model.patch.IAbstractPatchHandle;

import java.net.URL;
import java.util.List;

/**
 * An image supplied by a theme, with its size, visibility, file and the patches applied to it.
 */
public interface IThemeImage {
	
	String getId();

	int getWidth();

	int getHeight();

	URL getUrl();

	boolean isVisible();

	ImageVisibility getVisibility();
	
	
	boolean isCssOnly();

	boolean isExchangeable();
	
	SizeHint getSizeHint();
	
	String getFileName();

	List<IAbstractPatchHandle> getPatches();
	
	String getDescription();
	
	void applyPatches(List<IAbstractPatchHandle> patches);

}
