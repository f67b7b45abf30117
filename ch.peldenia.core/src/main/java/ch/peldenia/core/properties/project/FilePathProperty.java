/*
 * Shows a labelled directory path inside a properties form and lets the user pick a new directory
 * through a button that opens a native directory dialog. renderUi builds the form action, shows
 * the buffer's current value and returns an apply callback, so it must run before the chooser or
 * updateFormText is used. A chosen directory is written to the edit buffer and shown at once. The
 * settings themselves only see it when the returned apply's ok hands the buffer to the change
 * collector.
 */
package ch.peldenia.core.properties.project;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.def.buffer.IStringEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FilePathProperty extends PeldeniaCustomProperty {
	
	/**
	 * Holds the edited path; every read and write of the value goes through this buffer.
	 */
	private final IStringEditBuffer fBuffer;
	/**
	 * Set only by renderUi, so updateFormText fails with a NullPointerException if it is called
	 * earlier.
	 */
	private IFormAction fFormAction;

	public FilePathProperty(String id, IStringEditBuffer buffer, String label) {
		super(id);
		fBuffer = buffer;
		setLabel(label);
	}
	@Override
	public IApply renderUi(final FormToolkit toolkit, Composite parent, IPropertyDialog dialog) {
		fFormAction = createFormAction(toolkit, parent);
		fFormAction.setLayoutData(PropertiesDialog.createLayoutInfo());
		// The tag is the id plus a fixed suffix, so the id "filePath" gives the tag
		// "filePathFilePath".
		fFormAction.tag(getId() + "FilePath");
		// Shows the buffer's value as it was when the form opened, not any later pending edit.
		updateFormText(getBuffer().getValue());
		return new IApply.Adapter() {
			@Override
			public void ok(IChangeCollector collector) {
				// Passes the edited path on to the collector when the dialog is confirmed.
				fBuffer.ok(collector);
			}
		};
	}
	
	protected final IStringEditBuffer getBuffer() {
		return fBuffer;
	}
	
	private IFormAction createFormAction(final FormToolkit toolkit, Composite parent) {
		// The runnable is what the form action runs when the user activates it.
		final Runnable runnable = getRunnable();
		final boolean hyperlink = false;
		final boolean image = true;
		return PeldeniaFormText.createFormAction(toolkit, parent, hyperlink , image, ApplicationPlugin.getDefault(), runnable);
	}
	private Runnable getRunnable() {
		return new Runnable() {
			@Override
			public void run() {
				final DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setText(Messages.FilePathProperty_0);
				// Starts the dialog at the pending edited value, so a second pick opens where the
				// first one ended.
				final String dirtyValue = fBuffer.getDirtyValue();
				dialog.setFilterPath(dirtyValue); 
				final String result = dialog.open();
				// On cancel the dialog returns null, and the buffer and the shown text stay as
				// they were.
				if (result == null)
					return;
				// The buffer is updated before the text, so the label always shows what ok will
				// later commit.
				fBuffer.setValue(result);
				updateFormText(result);
			}
			private Shell getShell() {
				// Display.getCurrent() is null off the UI thread, so this runnable has to run on
				// the UI thread.
				return Display.getCurrent().getActiveShell();
			}
		};
	}
	private void updateFormText(String value) {
		fFormAction.setText(getLabel(), value);
	}
}
