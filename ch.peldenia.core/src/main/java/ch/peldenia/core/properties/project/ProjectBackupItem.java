/*
 * Provides one switchable item for the project backup settings: a boolean edit buffer for the
 * on/off state plus an inline form of the detailed backup properties. The constructor builds the
 * enable buffer. createControl builds the inline form and stores its apply composite. ok then
 * commits both, so createControl must run before ok. Reads of the initial state go straight to the
 * settings, while writes go through the edit buffers and reach the settings only via the
 * collector.
 */
package ch.peldenia.core.properties.project;

import ch.peldenia.core.model.access.role.internal.AbstractItem;
import ch.peldenia.core.model.project.IModifiableProjectBackupSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.properties.inline.ApplyComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ProjectBackupItem extends AbstractItem {
	  
	private final IModifiableProjectBackupSettings fProjectBackupSettings;
	private final IBooleanEditBuffer fEnableProjectBackup;
	/**
	 * Null until createControl runs.
	 */
	private ApplyComposite fApply;
	private final String fProjectFilename;

	/**
	 * Assigned as a side effect of createEnableProjectBackupHandler, which the constructor calls,
	 * so it is non-null once an instance exists.
	 */
	private WLBooleanValueHandler fBooleanValueHandler;

	public ProjectBackupItem(IModifiableProjectBackupSettings projectBackupSettings, String projectFilename) {
		fProjectBackupSettings = projectBackupSettings;
		fProjectFilename = projectFilename;
		fEnableProjectBackup = createEnableProjectBackupHandler();
	}

	@Override
	public void canceled() {
	}

	@Override
	public Control createControl(Composite parent) {
		SWTInlineBuilder builder = createBuilder(parent);
		IPropertyAddableSetup inlineProperties = builder.addProperties();
		// Adds the path, filename, version and info properties to the inline setup, bound to the
		// same settings object as this item.
		ProjectBackupProperties.addTo(inlineProperties, fProjectBackupSettings, fProjectFilename);
		SWTBuildResult build = builder.build();
		fApply = build.getApplies();
		return build.getControl();
	}

	@Override
	public void enabled(boolean enabled) {
		// Writes only to the edit buffer. The change is passed on to the settings by ok through
		// the collector.
		fEnableProjectBackup.setValue(enabled);
	}

	@Override
	public boolean getInitialState() {
		// Reads the stored setting directly, so it ignores any value staged by enabled.
		return fProjectBackupSettings.isProjectBackupEnabled();
	}

	@Override
	public String getText() {
		return Messages.ProjectBackupItem_0;
	}
	
	public WLBooleanValueHandler getValueHandler() {
		return fBooleanValueHandler;
	}

	@Override
	public boolean isInverse() {
		return false;
	}

	@Override
	public void ok(IChangeCollector collector) {
		// The enable flag goes to the collector before the detailed properties.
		fEnableProjectBackup.ok(collector);
		fApply.ok(collector);	
	}

	private IBooleanEditBuffer createEnableProjectBackupHandler() {
		fBooleanValueHandler = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return fProjectBackupSettings.isProjectBackupEnabled();
			}

			@Override
			protected void setValue(IUpdateTransaction trans, Boolean value) {
				fProjectBackupSettings.changeProjectBackupEnabled(trans, value);
			}
		};
		// The buffer is built from the handler just stored in fBooleanValueHandler, so the getter
		// and this buffer share one handler.
		return fBooleanValueHandler.createEditBuffer();
	}

}
