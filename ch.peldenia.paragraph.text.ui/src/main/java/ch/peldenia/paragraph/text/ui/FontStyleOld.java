/*
 * Pairs three CSS font-family values with a pixel font size. DomCleaner uses them to accept or
 * strip a span's font-family and to rewrite its font-size. The Courier family value includes the
 * double quotes, so an unquoted Courier New does not match.
 */
package ch.peldenia.paragraph.text.ui;

public enum FontStyleOld {
	
	sansSerif("Verdana", "12px"),
    monospace("\"Courier New\"", "15px"),
    serif("Georgia", "13px");
    
    private String fCssClass;
	private String fFontSize;
   
    /*
     * Returns the ordinal of the style whose font family occurs in the
     * given css value, or -1 if none does.
     */ 
    public static int getStyleFromCss(final String attributeValue) {
    	// The returned numbers follow the declaration order: sansSerif 0, monospace 1, serif 2.
    	if(attributeValue.contains("Verdana")){
    		return 0;
    	}
    	if(attributeValue.contains("\"Courier New\"")){
    		return 1;
    	}
    	if(attributeValue.contains("Georgia")){
    		return 2;
    	}
    	return -1;   	  
    }

    public static boolean hasValidFontFamily(final String attribute) {
        // A style with no font-family declaration passes. "font-family: Arial" fails, because none
        // of the three family values occurs in it.
        if (!attribute.contains("font-family")) {
            return true;
        }

        for (FontStyleOld style : FontStyleOld.values()) {
            if (attribute.contains(style.getFontFamily())) {
                return true;
            }
        }
        return false;
    }
    
    FontStyleOld(String cssClass, String fontSize) {
    	fCssClass = cssClass;
    	fFontSize = fontSize; 
    }
    public String getFontFamily(){
    	return fCssClass;
    }
    
    public String getFontSize(){
    	return fFontSize;
    }
}
