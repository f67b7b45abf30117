/*
 * Generation side of the access paragraph. After setup it deploys the PHP bundles and adds header
 * code to the generated page.
 */
package ch.peldenia.access.paragraph.core.internal;

import ch.peldenia.access.paragraph.core.IAccessParagraph;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;

public final class GenerateableAccessParagraph extends GeneratableParagraph<IAccessParagraph> {

    public GenerateableAccessParagraph(IAccessParagraph paragraph) {
        super(paragraph);
    }
    @Override
    protected void postSetUp() {
    	AccessUtil.deployBundles();
    	addPhpCodeToFileHeader();
    }
    
    /**
     * Requires the ArrayUtil, HostUtil and Access classes deployed by AccessUtil, starts the
     * session, and only then calls Access::tryToIdentify, in that order.
     */
    private void addPhpCodeToFileHeader() {
    	getPhpFileHeadBuilder()
    		.requireOnce("Classes/ArrayUtil.php")
    		.requireOnce("Classes/HostUtil.php")
    		.requireOnce("Classes/Access/Access.php")
    		.newLine()
    		.sessionStart();
    	getPhpFileHeadBuilder().code("Access::tryToIdentify();");
    }
    
    
}
