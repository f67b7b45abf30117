/*
 * Generation-side wrapper for a web search paragraph. After the base setup it deploys the Zend
 * search libraries, then adds PHP require-once lines for the search and helper classes to the
 * generated file header.
 */
package ch.peldenia.websearch.paragraph.core.internal;

import ch.peldenia.core.generator.ZendUtil;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;
import ch.peldenia.websearch.paragraph.core.IWebSearchParagraph;

@SuppressWarnings("restriction")
public final class GeneratableWebSearchParagraph extends GeneratableParagraph<IWebSearchParagraph> {

	public GeneratableWebSearchParagraph(IParagraphImpl paragraph) {
		super(paragraph.getParagraphProxy());
	}
	
	
	@Override
	protected void postSetUp() {
		super.postSetUp();
		deployZendBundles();
		addPhpCodeToFileHeader();
	}


	private void addPhpCodeToFileHeader() {
		// Each requireOnce call returns something that accepts the next one, so the three includes
		// chain in this order.
		getPhpFileHeadBuilder()
		.requireOnce("Zend/Search/Lucene.php" )
		.requireOnce( "Classes/HostUtil.php" )
		.requireOnce( "Classes/ArrayUtil.php" )
		;
	}


	private void deployZendBundles() {
		ZendUtil.zendSearch();
	}
}
