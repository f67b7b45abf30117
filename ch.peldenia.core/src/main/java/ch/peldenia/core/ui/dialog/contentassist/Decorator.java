/*
 * Wires keyboard-triggered content proposals onto a control and supplies a matching field
 * decoration; both use the shared Ctrl+Space keystroke, which opens the popup and is formatted
 * into the decoration's description.
 */
package ch.peldenia.core.ui.dialog.contentassist;

import ch.peldenia.core.nls.Messages;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

public class Decorator
{

    private static final String CONTENTASSIST = "contentAssist";

    private static final KeyStroke keyStroke = KeyStroke.getInstance(SWT.CTRL,
                                                                ' ');

    public static void addContentAssist(Control control,
                                        IContentProposalProvider provider)
    {
        // A null auto-activation character set means only the keystroke opens the popup;
        // TextContentAdapter reads and writes the control's text, so the control must be one it
        // supports.
        ContentProposalAdapter adapter = new ContentProposalAdapter(control,
                                                                    new TextContentAdapter(),
                                                                    provider,
                                                                    keyStroke,
                                                                    null);

        // FILTER_NONE shows the provider's proposals unfiltered, and PROPOSAL_REPLACE makes an
        // accepted proposal replace the whole control content.
        adapter.setFilterStyle(ContentProposalAdapter.FILTER_NONE);

        adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
    }

    public static FieldDecoration getCueDecoration()
    {

        FieldDecorationRegistry registry = FieldDecorationRegistry
                        .getDefault();

        FieldDecoration dec = registry.getFieldDecoration(CONTENTASSIST);

        // The registry is global, so the entry is registered on the first call and returned by
        // later ones; its image comes from the standard content proposal decoration.
        if (dec == null)
        {
            FieldDecoration standardDecoration = registry
                            .getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);

            registry.registerFieldDecoration(CONTENTASSIST,
                                             NLS.bind(Messages.d0,

                                            keyStroke.format()),
                                             standardDecoration.getImage());

            dec = registry.getFieldDecoration(CONTENTASSIST);
        }

        return dec;
    }
}
