package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.IAnchorHandler;
import ch.peldenia.core.model.IAnchorList;

import java.util.ArrayList;
import java.util.List;

/**
 * Input of the anchor list: the anchors of one page content, the page's own anchor first.
 */
public class AnchorListRoot {

	private final IAnchorList fAnchorList;

	public AnchorListRoot(final IAnchorList anchorList) {
		fAnchorList = anchorList;
	}

	/**
	 * The anchors are read on each call, so a refresh sees the current paragraphs.
	 */
	public List<IAnchor> getAnchors() {
		final List<IAnchor> result = new ArrayList<IAnchor>();
		fAnchorList.foreachAnchor(new IAnchorHandler() {
			@Override
			public void handleAnker(final IAnchor anchor) {
				result.add(anchor);
			}
		});
		return result;
	}
}
