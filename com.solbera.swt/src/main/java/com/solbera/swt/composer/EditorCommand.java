package com.solbera.swt.composer;

/**
 * A name of a command that HyperComposer is able to execute. May provide
 * additional arguments.
 *
 */
public abstract class EditorCommand {
    /**
     * An indication that an editor command can not be executed.
     */
    public static final int DISABLED = 0;

    /**
     * An indication that an editor command can be executed.
     */
    public static final int ENABLED = 1;

    /**
     * The editor command is currently in the latched state.
     */
    public static final int LATCHED = 2;

    /**
     * The editor command is currently in the ninched state.
     */
    public static final int NINCHED = 3;
}
