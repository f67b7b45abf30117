/*
 * Marker type for paragraph editor actions, adding no members beyond IPeldeniaAction.
 */
package ch.peldenia.core.services.paragraphs;

import ch.peldenia.core.ui.actions.IPeldeniaAction;

public interface IParagraphEditorAction extends IPeldeniaAction {

}
