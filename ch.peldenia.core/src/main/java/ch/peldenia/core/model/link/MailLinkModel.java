/*
 * Editable mail link holding only an address and a dirty flag; apply writes the address into an
 * IMailLink and getCopy returns a clean duplicate.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class MailLinkModel implements IGubModel<MailLinkModel, IMailLink> {

    private String fAddress;
    private boolean fDirty;

    public MailLinkModel() {
        fAddress = ""; //$NON-NLS-1$
        fDirty = false;
    }

    public MailLinkModel(String address) {
        fAddress = address;
        fDirty = false;
    }

    public void accept(ILinkVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void apply(IUpdateTransaction trx, IMailLink mailLink) {
        mailLink.changeAddress(trx, fAddress);
    }

    public String getAddress() {
        return fAddress;
    }

    @Override
    public MailLinkModel getCopy() {
        return new MailLinkModel(fAddress);
    }

    public boolean isDirty() {
        return fDirty;
    }

    @Override
    public boolean isIdentical(MailLinkModel other) {
        return fAddress.equals(other.fAddress);
    }

    public boolean isInitialized() {
        // Returns false only for the exact text "uninitialized"; the default empty address counts
        // as initialized.
        return !fAddress.equals("uninitialized");
    }

    public void setAddress(String value) {
        // An unchanged address returns early and leaves the model clean; a null value throws
        // NullPointerException.
        if (value.equals(fAddress))
            return;

        fDirty = true;
        fAddress = value;
    }
}
