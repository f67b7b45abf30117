/*
 * Adds the detailed project backup properties to a property setup: a directory chooser for the
 * backup path, a filename text, an add-version checkbox and an info label. Each editable property
 * is backed by a value handler that reads a getter on the shared settings object and writes the
 * matching change method inside an update transaction. The static addTo is the only way to create
 * an instance, because the constructor is private. It builds the handlers and then registers the
 * properties in a fixed order.
 */
package ch.peldenia.core.properties.project;

import ch.peldenia.core.model.project.IModifiableProjectBackupSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ICustomPropertyAddable;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

public class ProjectBackupProperties implements ICustomPropertyAddable {


	/**
	 * These four constants are the property ids used in the setup.
	 */
	private static final String FILENAME = "filename";
	private static final String OVERWRITE_INFO = "OverwriteInfo";
	private static final String ADD_VERSION = "addVersion";
	private static final String FILE_PATH = "filePath";
	
	private final IModifiableProjectBackupSettings fProjectBackupSettings;
	private final WLStringValueHandler fFilePathValueHandler;
	private final WLStringValueHandler fFilenameHandler;
	private final WLBooleanValueHandler fAddVersionToFilenameHandler;
	private final String fProjectFilename;
	
	/**
	 * Builds and registers the properties in one step and returns the instance for callers that
	 * need it later.
	 */
	public static ProjectBackupProperties addTo(IPropertyAddableSetup propertyAddeable, IModifiableProjectBackupSettings projectBackupSettings, String projectFilename) {
		ProjectBackupProperties projectBackupProperties = new ProjectBackupProperties(projectBackupSettings, projectFilename);
		projectBackupProperties.addTo(propertyAddeable);
		return projectBackupProperties;
	}
	
	private ProjectBackupProperties(IModifiableProjectBackupSettings projectBackupSettings, String projectFilename) {
		fProjectBackupSettings = projectBackupSettings;
		fProjectFilename = projectFilename;
		// The handlers read fProjectBackupSettings and fProjectFilename only when called, not
		// while being built.
		fFilePathValueHandler = createFilePathHandler();
		fFilenameHandler = createFilenameHandler();
		fAddVersionToFilenameHandler = createAddVersionToFilenameHandler();
	}
	@Override
	public void addTo(IPropertyAddableSetup setup) {
		setup
			.customProperty(new FilePathProperty(FILE_PATH, fFilePathValueHandler.createEditBuffer(), Messages.ProjectBackupProperties_0))
			.stringProperty(FILENAME).valueHandler(fFilenameHandler).label(Messages.ProjectBackupProperties_1 + fProjectFilename + Messages.ProjectBackupProperties_2)
			.booleanProperty(ADD_VERSION).valueHandler(fAddVersionToFilenameHandler).label(Messages.ProjectBackupProperties_3)
			.labelProperty(OVERWRITE_INFO, Messages.ProjectBackupProperties_4 + Messages.ProjectBackupProperties_5 + Messages.ProjectBackupProperties_6 + Messages.ProjectBackupProperties_7);
	}
	private WLBooleanValueHandler createAddVersionToFilenameHandler() {
		return new WLBooleanValueHandler() {
				@Override
				public Boolean getValue() {
					return fProjectBackupSettings.isAddVersionToBackupFilename();
				}
				@Override
				protected void setValue(IUpdateTransaction trans, Boolean value) {
					fProjectBackupSettings.changeAddVersionToBackupFilename(trans, value);
				}
			};
	}
	private WLStringValueHandler createFilenameHandler() {
		return new WLStringValueHandler() {
					@Override
					public String getValue() {
						final String projectBackupFilename = fProjectBackupSettings.getProjectBackupFilename();
						// A backup filename equal to the project filename is shown as empty. With
						// project file "a.prj" and stored backup name "a.prj" the field is blank,
						// while "b.prj" is shown as is.
						return projectBackupFilename.equals(fProjectFilename) ? "" : projectBackupFilename;
					}
					@Override
					protected void setValue(IUpdateTransaction trans, String newValue) {
						// The edited text is stored unchanged, so clearing the field stores an
						// empty name instead of restoring the project filename.
						fProjectBackupSettings.changeProjectBackupFilename(trans, newValue);
					}
				};
	}
	private WLStringValueHandler createFilePathHandler() {
		return new WLStringValueHandler() {
				@Override
						public String getValue() {
							// The path value feeds the FilePathProperty edit buffer created in
							// addTo.
							return fProjectBackupSettings.getProjectBackupPath();
						}
				@Override
						protected void setValue(IUpdateTransaction trans, String newValue) {
							fProjectBackupSettings.changeProjectBackupPath(trans, newValue);
						}
			};
	}
}
