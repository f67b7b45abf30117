package ch.peldenia.core.model.link;

/**
 * provides utilities for content generation
 */
public interface ILinkResolver {

    /**
     * Implemented through IGeneratorContext, so link resolution is available wherever pages are
     * generated.
     */
    String resolveLinkAdress(LinkModel link);

    String resolveLinkTarget(LinkModel link);
}
