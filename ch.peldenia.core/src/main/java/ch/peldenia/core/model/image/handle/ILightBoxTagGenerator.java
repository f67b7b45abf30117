package ch.peldenia.core.model.image.handle;

import ch.peldenia.api.generator.header.IHTMLHead;
import ch.peldenia.core.generator.IFreemarkerImage;

import com.google.inject.ImplementedBy;

/**
 * Appends lightbox anchor markup to target and returns it for chaining. Begin and end calls must
 * be paired.
 */
@ImplementedBy(LightboxGenerator.class)
public interface ILightBoxTagGenerator {
   public StringBuilder generateBeginATag(StringBuilder target, ImageUsageHandle imageHandle, String tagName);

   public StringBuilder generateCompleteTag(StringBuilder target, ImageUsageHandle imageHandle, ImageUsageHandle thumbnailHandle,
         String tagName);

   public StringBuilder generateEndATag(StringBuilder target);

   /**
    * Deploys the lightbox files and adds what the links need to the head of the page.
    */
   public void contributeToHead(IHTMLHead head);

   /**
    * A link to image around the given thumbnail tag.
    */
   public StringBuilder generateCompleteTag(StringBuilder target, IFreemarkerImage image, String thumbnailTag, String tagName);
}
