/*
 * Possible answers from the certificate dialog; show starts from reject.
 */
package ch.peldenia.core.ui.dialog.publish;

public enum CertificateDialogResult {
    reject, acceptOnce, acceptPermanent
}
