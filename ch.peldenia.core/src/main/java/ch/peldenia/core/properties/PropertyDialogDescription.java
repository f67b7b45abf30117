package ch.peldenia.core.properties;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.IPropertyDialogListener;
import ch.peldenia.properties.IUndoLabelProvider;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.FontScale;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.Point;

/**
 * This class contains the description of a dialog editing properties.
 *
 */
public class PropertyDialogDescription {
    /**
     * System property read through Boolean.getBoolean, so it counts only when set to "true" (any
     * case). When it is on, every dialog shows vertical scroll bars.
     */
    private static final String KEY_FORCE_VETICAL_SCROLLBARS = "peldenia.dialog.property.forceVerticalScrollbar";

    private String fDescription;
    private IPropertyDescription fSections;
    private String fTitle;
    private String fDialogTitle;
    private IImageDescriptionProvider fImageDescriptionProvider;
    private boolean fIsApplyVisible;
    private boolean fPack;
    private IUndoContext[] fContexts;
    /**
     * The size is stored already scaled. setDialogSize scales its argument too, so callers pass
     * unscaled sizes and must not scale them first.
     */
    private Point fDialogSize = FontScale.scale(new Point(620, 720));
    private final ListenerList<IPropertyDialogListener> fListeners = new ListenerList<IPropertyDialogListener>();
    /**
     * Stays null until setLocation is called.
     */
    private Point fLocation = null;
    private IUndoLabelProvider fLabelProvider;
    private String fOKButtonText = IDialogConstants.OK_LABEL;
    private boolean fIsCancelButtonVisible = true;
    private boolean fIsModalDialog = true;
    private boolean fShowVerticalScrollBars;

    /**
     * add a listener to the property dialog.
     *
     * @param listener
     *            a listener.
     * @return a disposable containing the listener data.
     */
    public IDisposable addListener(final IPropertyDialogListener listener) {
        // The returned disposable is the only handle to this registration.
        // addPropertyDialogListener drops it.
        return fListeners.add(listener);
    }

    /**
     * Add a listener to the dialog.
     *
     * @param listener
     *            a listener
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription addPropertyDialogListener(
            final IPropertyDialogListener listener) {
        addListener(listener);
        return this;
    }

    /**
     * Contexts which are related to the dialog.
     *
     * @return the related contexts.
     *
     */
    public IUndoContext[] getContexts() {
        return fContexts;
    }

    /**
     * description for the propertyDialog.
     *
     * @return description
     */
    public String getDescription() {
        return fDescription;
    }

    /**
     * Returns the stored size, widened when vertical scroll bars are shown so the bar does not
     * take width from the content. At scale 1 the default 620x720 becomes 650x720. The height
     * never changes. Without scroll bars the stored Point itself is returned.
     */
    public Point getDialogSize() {
        if (isShowVerticalScrollBars() == false) {
            return fDialogSize;
        }
        return new Point(fDialogSize.x + FontScale.scaleX(30), fDialogSize.y);
    }

    /**
     * Title to be shown.
     *
     * @return the dialog title.
     */
    public String getDialogTitle() {
        return fDialogTitle;
    }

    /**
     * Provider that provides the bitmap in the left top of the dialog.
     *
     * @return an image description
     */
    public IImageDescriptionProvider getImageDescriptionProvider() {
        return fImageDescriptionProvider;
    }

    /**
     * An observable list of listeners.
     *
     * @return the needed listener list.
     */
    public ListenerList<IPropertyDialogListener> getListener() {
        // Returns the field itself, so changes made through it affect this description.
        return fListeners;
    }

    /**
     * Indicate where the dialog has to be placed on the screen.
     *
     * @return location
     */
    public Point getLocation() {
        return fLocation;
    }

    public String getOKButtonText() {
        return fOKButtonText;
    }

    /**
     * Property data to show.
     *
     * @return the data over which to iterate.
     */
    public IPropertyDescription getPropertyDescription() {
        return fSections;
    }

    /**
     * The title of the shell (windows title).
     *
     * @return the shell title.
     */
    public String getShellTitle() {
        return fTitle;
    }

    /**
     * Label for the undo element.
     *
     * @return label for undo
     */
    public String getUndoLabel() {
        // Without a label provider the undo label falls back to the shell title. That is null if
        // setShellTitle was never called.
        if (fLabelProvider == null) {
            return getShellTitle();
        }
        return fLabelProvider.getLabel();
    }

    /**
     * One-way switch. Nothing in this class makes the cancel button visible again.
     */
    public PropertyDialogDescription hideCancelButton() {
        fIsCancelButtonVisible = false;
        return this;
    }

    /**
     * If true the handler needs to react on apply.
     *
     * @return is Apply button visible.
     */
    public boolean isApplyButtonVisible() {
        return fIsApplyVisible;
    }

    public boolean isCancelButtonVisible() {
        return fIsCancelButtonVisible;
    }

    /**
     * Read on every call, so a change to the system property applies from the next query on.
     */
    public boolean isForceVerticalSrollbar() {
        return Boolean.getBoolean(KEY_FORCE_VETICAL_SCROLLBARS);
    }

    /**
     * Should dialog be opened as modal (user has to react in first place) or not.
     *
     * @return the modal attribute.
     */
    public boolean isModalDialog() {
        return fIsModalDialog;
    }

    /**
     * True if either the per-dialog flag or the global system property asks for scroll bars.
     */
    public boolean isShowVerticalScrollBars() {
        if (fShowVerticalScrollBars || isForceVerticalSrollbar()) {
            return true;
        }
        return false;
    }

    /**
     * The dialog will be packed on open.
     *
     * @return this object
     */
    public PropertyDialogDescription pack() {
        // One-way switch, read through packOnOpen.
        fPack = true;
        return this;
    }

    public boolean packOnOpen() {
        return fPack;
    }

    /**
     * Description of the dialog.
     *
     * @param description
     *            the description for the field.
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setDescription(final String description) {
        fDescription = description;
        return this;
    }

    public PropertyDialogDescription setDialogSize(final Point point) {
        // Pass a size in unscaled units. It is scaled here once.
        fDialogSize = FontScale.scale(point);
        return this;
    }

    /**
     * Title to be shown.
     *
     * @param title
     *            the title
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setDialogTitle(final String title) {
        fDialogTitle = title;
        return this;
    }

    /**
     * Image provider that handles the bitmap in the left top of the dialog.
     *
     * @param imageDescriptionProvider
     *            the provider for the image.
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setImageDescriptionProvider(
            final IImageDescriptionProvider imageDescriptionProvider) {
        fImageDescriptionProvider = imageDescriptionProvider;
        return this;
    }

    /**
     * Location to place the dialog.
     *
     * @param location
     *            the location
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setLocation(final Point location) {
        fLocation = location;
        return this;
    }

    public PropertyDialogDescription setOKButtonText(final String text) {
        fOKButtonText = text;
        return this;
    }

    /**
     * Sections and their attachedHeadData.
     *
     * @param sections
     *            sections to show.
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setSections(
            final IPropertyDescription sections) {
        // Sections must not be null. Before this is called, getPropertyDescription returns null.
        Assert.assertParamNotNull(sections);
        fSections = sections;
        return this;
    }

    /**
     * Title of the shell (window)
     *
     * @param title
     *            the title
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setShellTitle(final String title) {
        fTitle = title;
        return this;
    }

    public PropertyDialogDescription setShowVerticalScrollBars(
            final boolean value) {
        fShowVerticalScrollBars = value;
        return this;
    }

    /**
     * Set the context.
     *
     * @param entity
     *            the entity for which the context is set.
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setUndoContexts(final IEntity entity) {
        // Replaces any contexts set earlier with the contexts the undo service gives for the
        // entity's aggregate.
        setUndoContexts(InjectorProvider.getInstance(IUndoService.class)
                .getContextForAggregate(entity));
        return this;
    }

    /**
     * indicate the context in which the undo operation is started.
     *
     * @param undoContext
     *            the elements which are of interest.
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setUndoContexts(
            final IUndoContext... undoContext) {
        // The array is stored as passed, and the last call wins. A call with no arguments stores
        // an empty array, not null.
        fContexts = undoContext;
        return this;
    }

    /**
     * set a label provider for undo (is seen on undo stack).
     *
     * @param labelProvider
     *            a provider
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription setUndoLabelProvider(
            final IUndoLabelProvider labelProvider) {
        fLabelProvider = labelProvider;
        return this;
    }

    /**
     * Show the apply button on the dialog.
     *
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription showApplyButton() {
        fIsApplyVisible = true;
        return this;
    }

    /**
     * The dialog will be unmodal.
     *
     * @return this (for builder pattern)
     */
    public PropertyDialogDescription unmodalDialog() {
        fIsModalDialog = false;
        return this;
    }
}
