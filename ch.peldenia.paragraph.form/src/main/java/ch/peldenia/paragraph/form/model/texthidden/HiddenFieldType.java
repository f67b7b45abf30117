/*
 * Each constant writes its hidden field as one PHP method call through the code writer, with the
 * row's label as the only string argument.
 */
package ch.peldenia.paragraph.form.model.texthidden;

import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.util.text.php.PHPCodeWriter;

/**
 * The hidden field type is used to write the hidden field on the PHP page.
 * 
 */
public enum HiddenFieldType
{
    DATE_TIME
    {
        @Override
        public void write(final IRow row, final PHPCodeWriter codeWriter)
        {
            codeWriter.methodCallWithStringArgs("addHiddenDateTime", new String[] { row.getLabel() });
        }
    },
    IP_ADDRESS
    {
        @Override
        public void write(final IRow row, final PHPCodeWriter codeWriter)
        {
            codeWriter.methodCallWithStringArgs("addHiddenIpAddress", new String[] { row.getLabel() });
        }
    };

    /**
     * The constants differ only in the PHP method name they emit.
     */
    public abstract void write(final IRow row, final PHPCodeWriter codeWriter);
}
