/*
 * Fixed choices for an upload's maximum size, each pairing a message label with a byte count in
 * 1024-based units, so MB2 is 2 * 1048576 = 2097152 bytes; every constant reports itself visible.
 */
package ch.peldenia.paragraph.form.model.fileupload;

import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum Size implements ILabelEnum {
    KB10(Messages.form74, 10 * 1024),
    KB100(Messages.form75, 100 * 1024),
    MB1(Messages.form76, 1 * 1048576),
    MB2(Messages.form77, 2 * 1048576),
    MB4(Messages.form78, 4 * 1048576);
    
    private String fLabel;
    private int fSize;
    
    private Size(String label, int size) {
        fLabel=label;
        fSize=size;
    }
    
    @Override
    public String getLabel() {
        return fLabel;
    }
    
    public int getSize() {
        return fSize;
    }
    
    @Override
    public boolean isVisible() {
        return true;
    }
}
