/*
 * Works in place on one StringBuilder per parser call, scanning from one opening angle bracket to
 * the next. Each tag handler may change the buffer's length, so the handlers keep the scan
 * position and the tag end index in step with what they insert. All lookups by id go through the
 * ITextResolverContext given to the constructor. getContent is only valid after parser has run.
 */
package ch.peldenia.paragraph.text.generator;

import ch.peldenia.util.assertion.Assert;

/**
 * Übersetzt den Inhalt eines Textabsatzes in html valides Markup: Link- und Bild-Referenzen werden aufgelöst,
 * br-Tags werden geschlossen.
 */
public class TextResolver {

	/**
	 * Prefix of the attribute that handleATag inserts just before the closing bracket of an a tag.
	 */
	private static final String preTargetPart = " target=\"";

	private StringBuilder fStringBuilder;

	private final ITextResolverContext fContext;

	/**
	 * Scan index shared by replaceTags and handleImgTag, which moves it past the markup it
	 * inserts.
	 */
	private int fCurrentPos;

	/**
	 * Creates a new {@link TextResolver}
	 */
	public TextResolver(ITextResolverContext context) {
		Assert.assertParamNotNull( context );
		fContext = context;
	}

	/**
	 * @return the post-processed content
	 */
	public String getContent () {
		return fStringBuilder.toString();
	}

	/**
	 * Run the processor
	 */
	public void parser (String content) {
		// Normalising br tags must come before removing the last one, because removeLastTag only
		// matches the exact form "<br />".
		fStringBuilder = new StringBuilder( content );
		replaceTags();
		removeLastBRTag();
	}

	/**
	 * Integer.decode also accepts hex and octal forms. An id that cannot be parsed becomes -1, and
	 * the context then finds no entity for it.
	 */
	private Integer decodeInteger (String stringInfoId) {
		try {
			return Integer.decode( stringInfoId );
		} catch ( Exception e ) {
			return -1;
		}
	}

	/**
	 * Trace for "<a href="12">": start 0, end 12, so the id sits at 9 to 11. An address of length
	 * 9 shifts the closing bracket by 9 - 2 = 7, to index 19, and the target attribute is inserted
	 * there, just before it. When no link is found the tag stays as it is.
	 */
	private void handleATag (int start, int end) {
		String href = "href=\"";
		int startInfoId = fStringBuilder.indexOf( href, start ) + href.length();
		Assert.assertState( startInfoId < end, "no href found in this a-tag" );

		int endInfoId = fStringBuilder.indexOf( "\"", startInfoId );
		String infoId = fStringBuilder.substring( startInfoId, endInfoId );
		LinkAddress address = fContext.getLink( decodeInteger( infoId ) );

		if ( address == null )
			return;

		int newInserIndex = address.getAddress().length() - (endInfoId - startInfoId);
		fStringBuilder.replace( startInfoId, endInfoId, address.getAddress() );
		String targetString = preTargetPart + address.getTarget() + "\"";
		fStringBuilder.insert( end + newInserIndex, targetString );
	}

	/**
	 * The three inputs end up the same. "<br>" gets " /" before the bracket, "<br/>" gets a space
	 * before the slash, and "<br />" is left as it is.
	 */
	private void handleBrTag (int start, int end) {
		String brTag = fStringBuilder.substring( start, end + 1 );
		int slashIndex = brTag.indexOf( "/" );
		if ( slashIndex > -1 ) {
			char value = brTag.charAt( slashIndex - 1 );
			if ( value == " ".charAt( 0 ) ) {
				return;
			}
			fStringBuilder.insert( end - 1, " " );
			return;
		}
		fStringBuilder.insert( end, " /" );

	}

	/**
	 * Replaces the whole tag, brackets included, with the markup from the context, which may be
	 * empty. The scan position is set to the last inserted character, so the loop's increment
	 * moves past the new tag and it is not parsed again.
	 */
	private void handleImgTag (int start, int end) {
		String src = "src=\"";
		int startIndexOfId = fStringBuilder.indexOf( src, start ) + src.length();
		Assert.assertState( startIndexOfId < end, "no src-attribute found in this img-tag" );

		int endIndexOfId = fStringBuilder.indexOf( "\"", startIndexOfId );
		String idStr = fStringBuilder.substring( startIndexOfId, endIndexOfId );
		String imgTag = fContext.getImgTag( decodeInteger( idStr ) );

		fStringBuilder.replace( start, end + 1, imgTag );
		fCurrentPos = ((start + imgTag.length()) - 1);
	}

	private void removeLastBRTag () {
		removeLastTag( "<br />" );
	}

	/**
	 * Removes the tag only when the buffer ends with it exactly. Content shorter than the tag, or
	 * with other text after the tag, stays unchanged.
	 */
	private void removeLastTag (String tag) {
		int startIndex = fStringBuilder.length() - tag.length();
		if ( startIndex < 0 ) {
			return;
		}
		int lastIndexOf = fStringBuilder.lastIndexOf( tag, startIndex );
		if ( lastIndexOf != startIndex ) {
			return;
		}

		fStringBuilder.replace( startIndex, startIndex + tag.length(), "" );
	}

	private void replaceTags () {
		fCurrentPos = 0;
		int tagEnd = 0;
		int tagNameEnd = 0;

		while ( true ) {
			fCurrentPos = fStringBuilder.indexOf( "<", fCurrentPos );
			if ( fCurrentPos == -1 ) {
				break;
			}

			// Closing tags are skipped, and only the name of an opening tag decides which handler
			// runs.
			if ( fStringBuilder.charAt( fCurrentPos + 1 ) == '/' ) {
				++fCurrentPos;
				continue;
			}

			tagEnd = fStringBuilder.indexOf( ">", fCurrentPos );

			// The tag name ends at the first space, or at the closing bracket when no space comes
			// first. For "<br/>" this gives "br/", which is why that name is also tested.
			tagNameEnd = fStringBuilder.indexOf( " ", fCurrentPos );
			if ( tagNameEnd == -1 ) {
				tagNameEnd = tagEnd;
			} else if ( tagNameEnd > tagEnd ) {
				tagNameEnd = tagEnd;
			}

			String tagName = fStringBuilder.substring( fCurrentPos + 1, tagNameEnd );
			if ( tagName.equals( "a" ) ) {
				handleATag( fCurrentPos, tagEnd );
			} else if ( tagName.equals( "br" ) || tagName.equals( "br/" ) ) {
				handleBrTag( fCurrentPos, tagEnd );
			} else if ( tagName.equals( "img" ) ) {
				handleImgTag( fCurrentPos, tagEnd );
			}

			++fCurrentPos;
		}
	}

}
