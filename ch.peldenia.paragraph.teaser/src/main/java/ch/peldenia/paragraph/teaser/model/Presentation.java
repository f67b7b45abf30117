/*
 * Display choices for a teaser, each carrying a localized label from Messages that is fixed at
 * construction; isVisible returns true for every constant.
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum Presentation implements ILabelEnum
{
	TitleAsList( Messages.teaser17 ),
	TitleImage( Messages.teaser32 ),
	TitleShortText( Messages.teaser16 ),
	TitleShortTextImage( Messages.teaser18 ),
	Title( Messages.teaser64 );

	private String fLabel;

	private Presentation( String label )
	{
		fLabel = label;
	}

	public String getLabel()
	{
		return fLabel;
	}

	public boolean isVisible()
	{
		return true;
	}
}
