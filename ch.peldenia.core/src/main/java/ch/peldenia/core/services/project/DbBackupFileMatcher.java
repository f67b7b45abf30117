/*
 * Recognises database backup file names by matching the whole name against two regular
 * expressions, one without and one with a three-part version segment. A name is accepted if either
 * pattern matches in full.
 */
package ch.peldenia.core.services.project;

import java.util.regex.Pattern;

public final class DbBackupFileMatcher {

    private static final String BACKUP = "backup_"; //$NON-NLS-1$
    /**
     * One version component of one to three digits. v3.0.2 and v100.20.3 match, but a component
     * with four digits does not.
     */
    private static final String V = "\\d{1,3}"; //$NON-NLS-1$
    private static final String V_DOT = V + "\\."; //$NON-NLS-1$
    private static final String VERSION = "v" + V_DOT + V_DOT + V + "_"; //$NON-NLS-1$ //$NON-NLS-2$
    private static final String ANSI_DATE = "\\d{8}" + "_"; //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Six time digits, then either the end of the name or .zip. Both backup_20141024_123045 and
     * backup_20141024_123045.zip therefore match.
     */
    private static final String TIME_STAMP = "\\d{6}($|\\.zip)"; //$NON-NLS-1$

    // backup_20141024_123045.zip
    private static final Pattern sOldBackUpDbPattern = Pattern.compile(BACKUP + ANSI_DATE
            + TIME_STAMP);

    // backup_v3.0.2_20141024_123045.zip
    private static final Pattern sNewBackUpDbPattern = Pattern.compile(BACKUP + VERSION + ANSI_DATE
            + TIME_STAMP);

    public static DbBackupFileMatcher create() {
        return new DbBackupFileMatcher();
    }

    public boolean matches(CharSequence fileName) {

        if (sOldBackUpDbPattern.matcher(fileName).matches()) {
            return true;
        }

        if (sNewBackUpDbPattern.matcher(fileName).matches()) {
            return true;
        }

        return false;
    }
}
