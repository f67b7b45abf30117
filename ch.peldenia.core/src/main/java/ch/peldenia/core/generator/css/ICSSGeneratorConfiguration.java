package ch.peldenia.core.generator.css;

import ch.peldenia.core.design.IDesign;
import ch.peldenia.core.services.design.IDesignService;

/**
 * Everything one CSS generation run needs: the design and its service, user CSS appended to the
 * output, the target file, the preprocessor, the freemarker template and whether this is the print
 * stylesheet.
 */
public interface ICSSGeneratorConfiguration {

    /**
     * The design for which the css file has to be generated.
     * 
     * @return the {@link IDesign}, the css should be generated for
     */
    IDesign getDesign();

    /**
     * Returns {@link IDesignService}.
     * 
     * @return The {@link IDesignService}.
     */
    IDesignService getDesignService();

    /**
     * The user defined css.
     * 
     * @return the css that is appended to the generated css
     */
    String getUserCSS();

    /**
     * The file name of the to be generated file.
     * 
     * @return the file name to write the generated css to.
     */
    String getOutputFileName();

    /**
     * Returns {@link ICSSPreProcessor}.
     * 
     * @return {@link ICSSPreProcessor}
     */
    ICSSPreProcessor getProcessor();

    /**
     * Returns the path to the css freemarker template.
     * 
     * @return the path to the css freemarker template.
     */
    String getTemplatePath();

    /**
     * Returns the flag if its the printCss or not.
     * 
     * @return true if its the print Css.
     */
    boolean isPrintCSS();

}
