package ch.peldenia.core.model.image.handle;

/**
 * Appends lightbox anchor markup to target and returns it for chaining. Begin and end calls must
 * be paired.
 */
public interface ILightBoxTagGenerator {
   public StringBuilder generateBeginATag(StringBuilder target, ImageUsageHandle imageHandle, String tagName);

   public StringBuilder generateCompleteTag(StringBuilder target, ImageUsageHandle imageHandle, ImageUsageHandle thumbnailHandle,
         String tagName);

   public StringBuilder generateEndATag(StringBuilder target);
}
