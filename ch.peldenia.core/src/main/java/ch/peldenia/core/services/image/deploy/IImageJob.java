package ch.peldenia.core.services.image.deploy;

/**
 * Represents a job which is put in queue of the deploy worker.
 */
public interface IImageJob extends Runnable
{

}
