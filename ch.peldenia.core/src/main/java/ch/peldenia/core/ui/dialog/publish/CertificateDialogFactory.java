/*
 * Asks the user about the certificate from an authentication error and flags the error for retry
 * unless the answer is reject.
 */
package ch.peldenia.core.ui.dialog.publish;

import ch.peldenia.publish.ftp.secure.IAuthError;

public final class CertificateDialogFactory {
    public static void onAuthError(final IAuthError authError) {
        final CertificateDialogResult result = new CertificateDialog(authError.getCertInfo(), false).show();
        if (result == CertificateDialogResult.reject) {
            return;
        }
        authError.setRetry(true);
    }

}
