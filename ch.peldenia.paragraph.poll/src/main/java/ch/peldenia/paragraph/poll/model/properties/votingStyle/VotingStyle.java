package ch.peldenia.paragraph.poll.model.properties.votingStyle;

import ch.peldenia.paragraph.poll.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * How the generated poll recognises a voter who has already voted: by the browser session or by
 * the IP address. The paragraph stores the choice as a boolean (true is session), not as the
 * ordinal.
 */
public enum VotingStyle implements ILabelEnum {

    session(Messages.poll4), ip(Messages.poll5);

    private final String fLabel;

    private VotingStyle(String label) {
        fLabel = label;
    }

    @Override
    public String getLabel() {
        return fLabel;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}
