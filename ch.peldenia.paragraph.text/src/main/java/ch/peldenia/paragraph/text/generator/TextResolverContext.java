/*
 * Implements the resolver lookups against the link and image-usage repositories. Results are
 * rendered through the generator context that was passed in, so paths and addresses fit the page
 * being generated.
 */
package ch.peldenia.paragraph.text.generator;

import ch.peldenia.core.generator.html.internal.methods.GenerateImageTag;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.repository.link.ILinkRepo;
import ch.peldenia.util.assertion.Assert;

public class TextResolverContext implements ITextResolverContext {

	private final ILinkRepo fLinkRepo;

	private final IImageUsageRepo fImageUsageRepo;

	/**
	 * Generator context used to resolve link addresses and targets and to supply the file depth
	 * for image paths.
	 */
	private final IGeneratorContext fResolver;

	/**
	 * Creates a new {@link TextResolverContext}
	 */
	public TextResolverContext(ILinkRepo linkRepo, IImageUsageRepo imageUsageRepo, IGeneratorContext resolver) {
		fLinkRepo = linkRepo;
		fImageUsageRepo = imageUsageRepo;
		fResolver = resolver;
	}

	@Override
	public String getImgTag (int linkId) {
		IImageUsage usage = fImageUsageRepo.get( linkId );
		if ( usage == null ) {
			return "";
		}
		ImageUsageHandle handle = usage.getHandle();
		handle.setGeneratorContext( fResolver );

		return new GenerateImageTag().execSafe(
		        ImageInfoBuilder.createHTMLImageInfoFrom(
		                handle, fResolver.getFileDepth() ) );
	}

	@Override
	public LinkAddress getLink (int linkId) {
		ILinkProxy link = fLinkRepo.get( linkId );
		if ( link == null ) {
			Assert.log( "Link war nicht in der DB eingetragen: " + linkId );
			return null;
		}
		LinkModel linkHandle = link.getLinkModel();
		String adress = fResolver.resolveLinkAdress( linkHandle );
		String target = fResolver.resolveLinkTarget( linkHandle );
		return new LinkAddress( adress, target );
	}
}
