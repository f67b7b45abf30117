/*
 * Stand-in for the HTML composer's command made of several commands of its Gecko engine: it runs
 * the first of them that is enabled, and has that command's state.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.composer.EditorCommand;

public class CompositeEditorCommand extends EditorCommand {
	final EditorCommand[] commands;

	public CompositeEditorCommand(EditorCommand[] commands) {
		this.commands = commands;
	}
}
