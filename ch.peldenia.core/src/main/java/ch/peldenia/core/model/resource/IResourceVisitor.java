/*
 * ResourceType.accept calls one of these per type: png, gif, bmp and jpg go to visitImage, while
 * animGif, swf and undefined each have their own method.
 */
package ch.peldenia.core.model.resource;

/**
 *  Visitor for the {@link ResourceType}s.
 *
 */
public interface IResourceVisitor {

    public abstract void visitAnimGif(IProjectResource projectResource);

    public abstract void visitFlash(IProjectResource projectResource);

    public abstract void visitImage(IProjectResource projectResource);

    public abstract void visitUndefined(IProjectResource projectResource);

}
