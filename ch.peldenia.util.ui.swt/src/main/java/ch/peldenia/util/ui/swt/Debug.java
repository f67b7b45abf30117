package ch.peldenia.util.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/**
 * This class contains some helper / debugging methods
 */
public final class Debug {

    /**
     * Returns a {@link String} representation of the given {@link Event}. All
     * representations basically contain the values of the fields stateMask,
     * keyCode and character. But also prints string values of discrete values
     * that belong to these fields.
     * 
     * @param event
     *            the event for which the string value should be returned
     * @return a string that represents the event
     */
    public static String getKeyString(Event event) {
        // Any event type other than KeyDown is labelled "UP", so this is only meant for key
        // events.
        String ret = event.type == SWT.KeyDown ? "DOWN:" : "UP  :"; //$NON-NLS-1$ //$NON-NLS-2$

        // stateMask() puts a space before each modifier name it adds, so the names follow the hex
        // value directly, and nothing follows it when no modifier is set.
        ret += " stateMask=0x" + Integer.toHexString(event.stateMask) + stateMask(event.stateMask) + ","; //$NON-NLS-1$ //$NON-NLS-2$
        ret += " keyCode=0x" + Integer.toHexString(event.keyCode) + " " + keyCode(event.keyCode) + ","; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The char is widened to int for the hex value, and character() renders it in readable
        // form.
        ret += " character=0x" + Integer.toHexString(event.character) + " " + character(event.character); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return ret;
    }

    /**
     * Control characters are shown in escape notation or as ESC and DEL so they stay visible in
     * log output. Every other char is wrapped in single quotes.
     */
    static String character(char c) {
        switch (c) {
        case '\0':
            return "'\\0'"; //$NON-NLS-1$
        case '\r':
            return "'\\r'"; //$NON-NLS-1$
        case '\n':
            return "'\\n'"; //$NON-NLS-1$
        case '\t':
            return "'\\t'"; //$NON-NLS-1$
        case '\b':
            return "'\\b'"; //$NON-NLS-1$
        case '\u001b':
            return "ESC"; //$NON-NLS-1$
        case '\177':
            return "DEL"; //$NON-NLS-1$
        default:
            return "'" + c + "'"; //$NON-NLS-1$//$NON-NLS-2$
        }
    }

    @SuppressWarnings("fallthrough")
    static String keyCode(int keyCode) {
        switch (keyCode) {
        case SWT.ARROW_DOWN:
            return "ARROW_DOWN"; //$NON-NLS-1$
        case SWT.ARROW_UP:
            return "ARROW_UP"; //$NON-NLS-1$
        case SWT.ARROW_LEFT:
            return "ARROW_LEFT"; //$NON-NLS-1$
        case SWT.ARROW_RIGHT:
            return "ARROW_RIGHT"; //$NON-NLS-1$
        case SWT.PAGE_DOWN:
            return "PAGE_DOWN"; //$NON-NLS-1$
        case SWT.PAGE_UP:
            return "PAGE_UP"; //$NON-NLS-1$
        case SWT.BREAK:
            return "BREAK"; //$NON-NLS-1$
        case SWT.CAPS_LOCK:
            return "CAPS_LOCK"; //$NON-NLS-1$
        case SWT.COMMAND:
            return "COMMAND"; //$NON-NLS-1$
        case SWT.END:
            return "END"; //$NON-NLS-1$
        case SWT.HELP:
            return "HELP"; //$NON-NLS-1$
        case SWT.HOME:
            return "HOME"; //$NON-NLS-1$
        case SWT.INSERT:
            return "INSERT"; //$NON-NLS-1$
        case SWT.KEYPAD_ADD:
            return "KEYPAD_ADD"; //$NON-NLS-1$
        case SWT.KEYPAD_0:
            return "KEYPAD_0"; //$NON-NLS-1$
        case SWT.KEYPAD_1:
            return "KEYPAD_1"; //$NON-NLS-1$
        case SWT.KEYPAD_2:
            return "KEYPAD_2"; //$NON-NLS-1$
        case SWT.KEYPAD_3:
            return "KEYPAD_3"; //$NON-NLS-1$
        case SWT.KEYPAD_4:
            return "KEYPAD_4"; //$NON-NLS-1$
        case SWT.KEYPAD_5:
            return "KEYPAD_5"; //$NON-NLS-1$
        case SWT.KEYPAD_6:
            return "KEYPAD_6"; //$NON-NLS-1$
        case SWT.KEYPAD_7:
            return "KEYPAD_7"; //$NON-NLS-1$
        case SWT.KEYPAD_8:
            return "KEYPAD_8"; //$NON-NLS-1$
        case SWT.KEYPAD_9:
            return "KEYPAD_9"; //$NON-NLS-1$
        case SWT.KEYPAD_CR:
            return "KEYPAD_CR"; //$NON-NLS-1$
        case SWT.KEYPAD_DECIMAL:
            return "KEYPAD_DECIMAL"; //$NON-NLS-1$
        case SWT.KEYPAD_DIVIDE:
            return "KEYPAD_DIVIDE"; //$NON-NLS-1$
        case SWT.KEYPAD_MULTIPLY:
            return "KEYPAD_MULTIPLY"; //$NON-NLS-1$
        case SWT.KEYPAD_EQUAL:
            return "KEYPAD_EQUAL"; //$NON-NLS-1$
        case SWT.KEYPAD_SUBTRACT:
            return "KEYPAD_SUBTRACT"; //$NON-NLS-1$
        case SWT.NUM_LOCK:
            return "NUM_LOCK"; //$NON-NLS-1$
        case SWT.PAUSE:
            return "PAUSE"; //$NON-NLS-1$
        case SWT.PRINT_SCREEN:
            return "PRINT_SCREEN"; //$NON-NLS-1$
        case SWT.SCROLL_LOCK:
            return "SCROLL_LOCK"; //$NON-NLS-1$
        case SWT.CONTROL:
            return "CONTROL"; //$NON-NLS-1$
        case SWT.F1:
            return "F1"; //$NON-NLS-1$
        case SWT.F2:
            return "F2"; //$NON-NLS-1$
        case SWT.F3:
            return "F3"; //$NON-NLS-1$
        case SWT.F4:
            return "F4"; //$NON-NLS-1$
        case SWT.F5:
            return "F5"; //$NON-NLS-1$
        case SWT.F6:
            return "F6"; //$NON-NLS-1$
        case SWT.F7:
            return "F7"; //$NON-NLS-1$
        case SWT.F8:
            return "F8"; //$NON-NLS-1$
        case SWT.F9:
            return "F9"; //$NON-NLS-1$
        case SWT.F10:
            return "F10"; //$NON-NLS-1$
        case SWT.F11:
            return "F11"; //$NON-NLS-1$
        case SWT.F12:
            return "F12"; //$NON-NLS-1$
        case SWT.F13:
            return "F13"; //$NON-NLS-1$
        case SWT.F14:
            return "F14"; //$NON-NLS-1$
        case SWT.F15:
            return "F15"; //$NON-NLS-1$
        case SWT.ALT:
            return "ALT"; //$NON-NLS-1$
        case SWT.SHIFT:
            return "SHIFT"; //$NON-NLS-1$
        case SWT.BS:
            return "BS"; //$NON-NLS-1$
        case SWT.TAB:
            return "TAB"; //$NON-NLS-1$
        case SWT.LF:
            return "LF"; //$NON-NLS-1$
        case SWT.CR:
            return "CR"; //$NON-NLS-1$
        case SWT.ESC:
            return "ESC"; //$NON-NLS-1$
        case SWT.DEL:
            return "DEL"; //$NON-NLS-1$
        default:
            // Unlisted codes are cast to char, which keeps only the low 16 bits. Control
            // characters not caught above, such as '\0', still get escape notation this way.
            return character((char) keyCode);
        }
    }

    /**
     * Returns "" when no modifier bit is set. Names always appear in the order CTRL, ALT, SHIFT,
     * COMMAND, and all other bits are ignored.
     */
    static String stateMask(int stateMask) {
        String ret = ""; //$NON-NLS-1$
        if ((stateMask & SWT.CONTROL) != 0)
            ret += " CTRL"; //$NON-NLS-1$
        if ((stateMask & SWT.ALT) != 0)
            ret += " ALT"; //$NON-NLS-1$
        if ((stateMask & SWT.SHIFT) != 0)
            ret += " SHIFT"; //$NON-NLS-1$
        if ((stateMask & SWT.COMMAND) != 0)
            ret += " COMMAND"; //$NON-NLS-1$
        return ret;
    }

    private Debug() {
        //private constructor - prevents instantiating
    }
}
