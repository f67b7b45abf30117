/*
 * Holds the composer command, accelerator and optional menu image for one ComposerCommandMap
 * entry. The command and accelerator fields are public and mutable.
 */
package ch.peldenia.paragraph.text.ui;

import com.solbera.swt.composer.EditorCommand;

import org.eclipse.jface.resource.ImageDescriptor;

class EditorCommandBucket {
	
	public EditorCommandBucket( int accelerator, EditorCommand command, ImageDescriptor menuImage) {
		fAccelerator= accelerator;
		fCommand= command;
		fMenuImage= menuImage;
	}

	public EditorCommand fCommand;
	public int fAccelerator;
	public final ImageDescriptor fMenuImage;
	
}
