/*
 * Chooses how a sender receives a copy of a submitted form. Each constant supplies the HTML it
 * adds to the form and the PHP line that calls $formMessage->addBcc with the row identifier.
 * Automatic adds no HTML and always adds the Bcc. Manual renders a checkbox and adds the Bcc only
 * when that checkbox was posted as checked.
 */
package ch.peldenia.paragraph.form.model.email;

import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum SendCopyType implements ILabelEnum
{
    Automatic(Messages.form88)
    {
        @Override
        public String getHTMLCode(IRow row)
        {
            return "";
        }

        @Override
        public String getPHPScript(IRow row)
        {
            StringBuilder result = new StringBuilder();
            // Runs on every submission, since no user choice is involved.
            result.append("$formMessage->addBcc(\"").append(row.getIdentifier()).append("\");");
            return result.toString();
        }
    },
    Manual(Messages.form89)
    {
        @Override
        public String getHTMLCode(IRow row)
        {
            StringBuilder result = new StringBuilder();
            result.append("<div class=\"emailAdvice\">"); //$NON-NLS-1$
            // For a row identifier "f3", the checkbox gets id and name "f3mail" with value
            // "checked"; getPHPScript tests that same name and value.
            result.append("<input class=\"formTickBox\" type=\"checkbox\" id=\"");
            result.append(row.getIdentifier());
            result.append("mail\" name=\"");
            result.append(row.getIdentifier());
            result.append("mail\" value=\"checked\" />\n");
            // Inserts the text placeholder as the checkbox's caption.
            result.append(EMAIL_COPY_TEXT);
            result.append("</div>");
            return result.toString();
        }

        @Override
        public String getPHPScript(IRow row)
        {
            StringBuilder result = new StringBuilder();

            // The Bcc is added only when the posted value of the identifier plus "mail" equals
            // "checked", which matches the checkbox from getHTMLCode.
            result.append("if(ArrayUtil::getPostValue(\"");
            result.append(row.getIdentifier());
            result.append("mail\") == \"checked\") {");
            result.append("$formMessage->addBcc(\"");
            result.append(row.getIdentifier());
            result.append("\");");
            result.append("}");
            return result.toString();
        }
    };

    private static final String EMAIL_COPY_TEXT = "$(form.emailCopyText)";
    /**
     * Display label taken from Messages; it is returned by getLabel.
     */
    private String              fLabel;

    private SendCopyType(String label)
    {
        fLabel = label;
    }

    public abstract String getHTMLCode(IRow row);

    @Override
    public String getLabel()
    {
        return fLabel;
    }

    public abstract String getPHPScript(IRow row);

    @Override
    public boolean isVisible()
    {
        // Both types are always offered to the user.
        return true;
    }
}
