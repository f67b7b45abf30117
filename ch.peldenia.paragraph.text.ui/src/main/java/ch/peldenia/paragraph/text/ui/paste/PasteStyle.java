/*
 * Chooses which tags a pasted fragment may keep: each constant builds a fresh map from tag name to
 * transformer, bound to the given cleaner. The none style keeps only line breaks. The
 * textFormatting style adds styled spans and divs, lists, paragraphs, links, images and rewritten
 * deprecated tags. The textFormattingAndTable style extends that map with table elements.
 */
package ch.peldenia.paragraph.text.ui.paste;

import java.util.HashMap;
import java.util.Map;

public enum PasteStyle {
    none {
        // Every other element under this style loses its tag, so pasted text keeps only its words
        // and br tags.
        @Override public Map<String, ITagTransformer> buildValidators(final PasteCleaner cleaner) {
            Map<String, ITagTransformer> result = new HashMap<String, ITagTransformer>();
            result.put("br", new BrTransformer());
            return result;
        }
    }, 
    

    textFormatting {
        @Override public Map<String, ITagTransformer> buildValidators(final PasteCleaner cleaner) {
            Map<String, ITagTransformer> result = new HashMap<String, ITagTransformer>();
            
            // Keys must be lowercase because PasteCleaner lowercases node names before it looks
            // them up.
            result.put("span", new StyleTagTransformer(cleaner, "span"));
            result.put("div", new StyleTagTransformer(cleaner, "div"));
            result.put("br", new BrTransformer());

            result.put("ol", new SimpleRecursiveTransformer("ol", cleaner));
            result.put("ul", new SimpleRecursiveTransformer("ul", cleaner));
            result.put("li", new SimpleRecursiveTransformer("li", cleaner));
            
            result.put("p", new PTransformer(cleaner));
            
            // deprecated style tags
            result.put("i", new DeprecatedITagTransformer(cleaner));
            result.put("b", new DeprecatedBTagTransformer(cleaner));
            result.put("u", new DeprecatedUTagTransformer(cleaner));
            
            result.put("a", new ATransformer(cleaner));
            result.put("img", new ImgTransformer(cleaner));
            
            return result;
        }

    }, 
    
    textFormattingAndTable {
        @Override public Map<String, ITagTransformer> buildValidators(final PasteCleaner cleaner) {
            // A new map is built on each call, so adding to it leaves textFormatting unchanged; th
            // and thead are not in it, so those tags are dropped and only their content is kept.
            Map<String, ITagTransformer> result = textFormatting.buildValidators(cleaner);
            
            result.put("table", new DefaultTransformer(cleaner));
            result.put("tr", new DefaultTransformer(cleaner));
            result.put("td", new DefaultTransformer(cleaner));
            result.put("tbody", new DefaultTransformer(cleaner));
            
            return result;
        }
    };
    
    public abstract Map<String,ITagTransformer> buildValidators(final PasteCleaner cleaner);
}
