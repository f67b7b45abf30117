/*
 * Turns a text paragraph into the values a page template reads: the resolved text markup, the
 * optional side picture and the flags that pick its layout. postSetUp fills both fields and
 * deploys every image the content refers to, so the getters return null until the base class has
 * called it. The text is rewritten by a TextResolver, which asks a TextResolverContext built from
 * the link repository, the image-usage repository and this generator's context.
 */
package ch.peldenia.paragraph.text.generator;

import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.repository.link.ILinkRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.sidepic.SidePicLayout;
import ch.peldenia.util.text.DomIterator;

public class GeneratebleTextParagraph extends GeneratableParagraph<ITextParagraph> {

	/**
	 * Vertical padding in pixels added to the side picture height by getParagraphHeight.
	 */
	private static final int HEIGHT = 30;

	/**
	 * Resolved paragraph markup, set once in postSetUp.
	 */
	private String fText;

	/**
	 * Stays null when the paragraph shows no side picture, because the private getSidePic returns
	 * null in that case.
	 */
	private IFreemarkerImage fSidePic;

	public GeneratebleTextParagraph(ITextParagraph paragraph) {
		super( paragraph.getParagraphProxy() );
	}

	/**
	 * Returned as a string for the template: a side picture 120 pixels high gives "150". It needs
	 * a side picture, so it belongs behind a hasSidePic check.
	 */
	public String getParagraphHeight () {
		return Integer.toString( getSidePic().getHeight() + HEIGHT );
	}

	public IFreemarkerImage getSidePic() {
		return fSidePic;
	}

	public int getSidePicWidth () {
		return getSidePic().getWidth();
	}

	public String getText() {
		return fText;
	}

	public boolean hasSidePic () {
		return getParagraph().showSidePic();
	}

	public boolean isAltTextDescription () {
		return getParagraph().isAltTextAsDescription();
	}

	/**
	 * Content made only of whitespace also counts as empty, because the text is trimmed first.
	 */
	public boolean isEmpty () {
		return fText.trim().isEmpty();
	}

	/**
	 * Each of the four layout checks tests one SidePicLayout value, so at most one of them is true
	 * for a paragraph.
	 */
	public boolean sidePicLeftFlow () {
		if ( getParagraph().getSidePicPresentation() == SidePicLayout.PicLeftFlow ) {
			return true;
		}
		return false;
	}

	public boolean sidePicLeftTable () {
		if ( getParagraph().getSidePicPresentation() == SidePicLayout.PicLeftTable ) {
			return true;
		}
		return false;
	}

	public boolean sidePicRightFlow () {
		if ( getParagraph().getSidePicPresentation() == SidePicLayout.PicRightFlow ) {
			return true;
		}
		return false;
	}

	public boolean sidePicRightTable () {
		if ( getParagraph().getSidePicPresentation() == SidePicLayout.PicRightTable ) {
			return true;
		}
		return false;
	}

	@Override
	protected void postSetUp() {
		super.postSetUp();
		fText = generateText( getParagraph() );
		fSidePic = getSidePic( getParagraph(), getContext() );

		deployImages( getParagraph() );
	}

	/**
	 * Deploys the image of each image usage id the content refers to. Ids with no entry in the
	 * repository are skipped rather than failing the generation.
	 */
	private void deployImages (ITextParagraph paragraph) {
		DomIterator iter = paragraph.getImageUsageIterator();
		IImageUsageRepo repo = InjectorProvider.getInstance( IRepoRegistry.class ).getRepo( "ImageUsage" );
		while ( iter.next() ) {
			IImageUsage imageUsage = repo.get( iter.getCurrent() );
			if ( imageUsage == null ) {
				continue;
			}
			ImageUsageHandle handle = imageUsage.getHandle();
			handle.deploy();
		}
	}

	/**
	 * Empty content is returned as it is, so no repositories are looked up. Otherwise the img and
	 * a tags are rewritten using ids from the link and image-usage repositories.
	 */
	private String generateText (ITextParagraph paragraph) {
		String content = paragraph.getContent();
		if ( content.length() == 0 ) {
			return paragraph.getContent();
		}
		IImageUsageRepo imageUsageRepo = InjectorProvider.getInstance( IRepoRegistry.class ).getRepo(
		        "ImageUsage" );
		ILinkRepo linkRepo = InjectorProvider.getInstance( IRepoRegistry.class ).getRepo( "Link" );
		TextResolverContext context = new TextResolverContext( linkRepo, imageUsageRepo, getContext() );
		TextResolver parser = new TextResolver( context );
		parser.parser( content );
		return parser.getContent();
	}

	/**
	 * Deploys the side picture before building its HTML image info. The generator context is set
	 * on the handle so the image can be placed relative to the output file's depth.
	 */
	private IFreemarkerImage getSidePic (ITextParagraph paragraph, IGeneratorContext context) {
		if ( !hasSidePic() ) {
			return null;
		}
		ImageUsageHandle handle = paragraph.getSidePicModel().getUsageHandle();
		handle.deploy();
		handle.setGeneratorContext( context );
		return ImageInfoBuilder.createHTMLImageInfoFrom( handle, context.getFileDepth() );
	}
}
