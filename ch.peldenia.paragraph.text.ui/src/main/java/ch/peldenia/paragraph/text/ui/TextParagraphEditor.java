/*
 * Hosts an HTML composer for one text paragraph inside an SWT composite and connects it to the
 * application's actions, menus, links and save flow. init builds the control: it loads the bundled
 * CSS, maps Ctrl-based cursor keys to editor commands, configures spell checking, and registers
 * key, part, image, selection, link and table listeners before creating the context menu and the
 * global action list. Nearly every public method delegates to fComposer, which is only assigned in
 * init, so these calls need init to have run. isEnabled decides each action's enablement from its
 * id and the current selection. A link anchor's href holds the numeric id of a Link entity in the
 * repository. Save requests go to the registered view listeners.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.IEntityRef;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.repository.link.ILinkRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.core.ui.views.IPeldeniaPart;
import ch.peldenia.core.ui.views.IPeldeniaPartListener;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.text.IExtendedHTMLDocument;
import ch.peldenia.paragraph.text.IForeachHtmlElement;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.ui.actions.ImageAction;
import ch.peldenia.paragraph.text.ui.actions.LinkAction;
import ch.peldenia.paragraph.text.ui.helper.CustomEditorAction;
import ch.peldenia.paragraph.text.ui.helper.EditorCommandAction;
import ch.peldenia.paragraph.text.ui.helper.IEditorAction;
import ch.peldenia.paragraph.text.ui.image.ImageFileInsertionListener;
import ch.peldenia.paragraph.text.ui.image.ImageMouseListener;
import ch.peldenia.paragraph.text.ui.link.LinkNavigator;
import ch.peldenia.paragraph.text.ui.table.formatter.TableMutationListener;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import com.solbera.swt.composer.HyperComposer;
import com.solbera.swt.composer.IDocumentStateListener;
import com.solbera.swt.composer.IMutationListener;
import com.solbera.swt.composer.ISelection;
import com.solbera.swt.composer.ISelectionListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.html.HTMLAnchorElement;

public class TextParagraphEditor extends AbstractParagraphEditor<ITextParagraph> implements ITextEditorView, ITextContentProvider {

    /**
     * Joined with the paragraph id to tag the composer control, so paragraph 42 gives
     * "hyperComposer42".
     */
    public static final String HYPER_COMPOSER = "hyperComposer";//$NON-NLS-1$
    /**
     * Resource path inside this bundle, read by getCssFile.
     */
    private static final String COMPOSSER_CSS_PATH = "/ch/peldenia/paragraph/text/ui/composer.css"; //$NON-NLS-1$
    private static final int CONTROL_STYLE = SWT.NONE;

    /**
     * Null until init runs; every delegating method depends on it.
     */
    private HyperComposerAdapter fComposer;
    private final ListenerList<ITextParagraphViewListener> fTextParagraphViewListeners = new ListenerList<ITextParagraphViewListener>();
    /**
     * Keyed by the sum of SWT key code and modifier mask, the same sum keyPressed computes in
     * addListeners.
     */
    private Map<Integer, IEditorAction> fKeyCommands;
    private SpellCheckMenuBuilder fMenuBuilder;
    private TableMenuBuilder fTableMenuBuilder;
    /**
     * The paragraph plugin's global actions followed by undo and redo; getGlobalActions returns
     * this list itself, and it is null before init.
     */
    private ArrayList<IPeldeniaAction> fGlobalActions;

    public TextParagraphEditor(ITextParagraph paragraph) {
        super(paragraph);
    }

    @Override
    public IDisposable addDocumentStateChangeListener(IDocumentStateListener listener) {
    	return fComposer.addDocumentStateListener(listener);
    }

    @Override
    public IDisposable addKeyListener(KeyListener listener) {
    	return fComposer.addKeyListener(listener);
    }

    @Override
    public IDisposable addMutationListener(IMutationListener listener) {
    	return fComposer.addMutationListener(listener);
    }

    @Override
    public IDisposable addSelectionListener(ISelectionListener listener) {
    	return fComposer.addSelectionListener(listener);
    }

	@Override
	public IDisposable addTextParagraphViewListener(ITextParagraphViewListener listener) {
		// Listeners added here are the ones saveModel notifies.
		return fTextParagraphViewListeners.add(listener);
	}

    /**
     * The dictionary is always stored, but spell checking is switched off and on again only while
     * it is enabled, so the new language is applied to the running check.
     */
    public void changeCurrentDictionary(Language language) {
    	fComposer.setCurrentDictionary(language);
        if (!fComposer.isSpellCheckEnabled()) return;

        fComposer.enableSpellCheck(false);
        fComposer.enableSpellCheck(true);
    }

    /**
     * The first path segment is dropped and the next one chooses the target; an empty path at
     * either stage does nothing.
     */
    public void display(IPath path) {
        if (path.isEmpty()) return;

        path = path.removeFirstSegment();

        if (path.isEmpty()) return;

        final IEntityRef segment = path.peekSegment();

        // ImageUsage opens the properties dialog, Link selects the matching anchor in the
        // document, and any other type fails the state assertion.
        if (segment.getTypeId().equals("ImageUsage")) { //$NON-NLS-1$
            ShowPropertiesDialogAction.execute();
        }
        else if (segment.getTypeId().equals("Link")) { //$NON-NLS-1$
        	// Focus comes first so the anchor selected in the document action shows in the focused
        	// composer.
        	fComposer.setFocus();
        	fComposer.executeOnDocument(new IDocumentAction() {
				@Override
				public void execute(IExtendedHTMLDocument document) {
					displayLinkInComposer(segment, document);
				}
			});
        }
        else {
            Assert.failState("unexpected type: " + segment.getTypeId()); //$NON-NLS-1$
        }
    }

    /**
     * The menu builders are created in addContextMenu during init, so they can still be null if
     * the editor is disposed before init ran.
     */
    @Override
    public void dispose() {
        if (fMenuBuilder != null) {
            fMenuBuilder.dispose();
        }

        if (fTableMenuBuilder != null) {
            fTableMenuBuilder.dispose();
        }

        super.dispose();
    }

    public void executeCommand(String actionId, String label) {
    	fComposer.executeCommand(actionId, label);
    }

    public int getCommandAccelerator(String actionId) {
        return fComposer.getCommandAccelerator(actionId);
    }

    /**
     * Returns the text after the first dot: "text.undo" gives "undo", "a.b.undo" gives "b.undo",
     * and an id with no dot gives the whole id because indexOf returns -1 and the substring starts
     * at 0.
     */
    public final String getCommandId(String actionId) {
        return actionId.substring(actionId.indexOf('.') + 1);
    }

    public ImageDescriptor getCommandMenuImage(String actionId) {
        return fComposer.getCommandMenuImage(actionId);
    }

	@Override
	public HyperComposerAdapter getComposer() {
		return fComposer;
	}

    public List<IPeldeniaAction> getGlobalActions() {
        return fGlobalActions;
    }

    /**
     * No property display is offered for this editor; the result is always null.
     */
    public IPropertyDisplay getPropertyDialogDescription() {
        return null;
    }

    /**
     * The selected anchor's href is parsed as an integer link id and looked up in the Link
     * repository; any exception, such as a non-numeric href, makes the result null.
     */
    public ILinkProxy getSelectedLink() {
        HTMLAnchorElement anchor = fComposer.getSelectedLinkTag();
        if (anchor == null) return null;

        try {
            int linkId = Integer.parseInt(anchor.getHref());
            ILinkRepo linkRepo = (ILinkRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Link"); //$NON-NLS-1$

            return linkRepo.get(linkId);
        }
        catch (Exception e) {
            return null;

        }
    }

    public Shell getShell() {
        return fComposer.getShell();
    }

    @Override
    public String getText() {
        return fComposer.getContent();
    }

    @Override
    public boolean isDocumentLoaded() {
        // a disposed composer holds no document, so a save that comes after the editor closed does nothing
        return !fComposer.isDisposed() && fComposer.isDocumetnLoaded();
    }

    /**
     * A disposed composer disables every action. Undo and redo are matched on the command id after
     * the first dot, so any prefix works, while all other ids must match in full. Ids not listed
     * stay enabled.
     */
    public boolean isEnabled(IActionUpdate actionUpdate) {
        if (fComposer.isDisposed()) return false;

        if (getCommandId(actionUpdate.getId()).equals("undo")) { //$NON-NLS-1$
            return fComposer.canUndo();
        }

        if (getCommandId(actionUpdate.getId()).equals("redo")) { //$NON-NLS-1$
            return fComposer.canRedo();
        }

        if (actionUpdate.getId().equals("text.removeLink")) { //$NON-NLS-1$
            return linkSelected();

        } else if (actionUpdate.getId().equals("text.setLink")) { //$NON-NLS-1$
            return true;

        } else if (actionUpdate.getId().equals("text.navigateLink")) { //$NON-NLS-1$
            return navigationLinkSelected();

        } else if (actionUpdate.getId().equals("ch.peldenia.paragraph.text.fontFace")) { //$NON-NLS-1$
            return textSelected();

        } else if (actionUpdate.getId().equals("ch.peldenia.paragraph.text.fontSize")) { //$NON-NLS-1$
            return textSelected();

        } else if (actionUpdate.getId().equals("ch.peldenia.paragraph.text.ui.imageAction")) { //$NON-NLS-1$
            return true;

        } else if (actionUpdate.getId().equals("ch.peldenia.text.showTableProperties")) { //$NON-NLS-1$
            // Enabled only while the composer reports a selected table.
            if (fComposer.getSelectedTable() != null) return true;

            return false;

        } else if (actionUpdate.getId().equals("increaseFont")) { //$NON-NLS-1$
        	return fComposer.isBigAllowed();
        } else if (actionUpdate.getId().equals("decreaseFont")) { //$NON-NLS-1$
        	return fComposer.isSmallAllowed();
        }

        return true;
    }

    public boolean isFocusControl() {
        return fComposer.isFocusControl();
    }

    public boolean isImageSelected() {
        if (fComposer.getSelectedImage() != null) return true;

        return false;
    }

    public boolean linkSelected() {
        if (fComposer.getSelectedLinkTag() != null) return true;

        return false;
    }

    /**
     * True only for a selected anchor that resolves to a link whose model reports a valid link.
     */
    public boolean linkSelectedAndEditable() {
        ILinkProxy link = getSelectedLink();

        if (link == null) return false;

        LinkModel linkHandle = link.getLinkModel();

        return linkHandle.isValidLink();
    }

    public int queryCommand(String id) {
    	return fComposer.queryCommand(id);
    }

    /**
     * Focus is set later through asyncExec so it happens after the current UI event is handled;
     * Display.getCurrent returns a display only on the UI thread, so this must be called there.
     */
    public void restoreFocus() {
        Display.getCurrent().asyncExec(
            new Runnable() {
                @Override
				public void run() {
                    fComposer.setFocus();
                }
            }
        );
    }

    /**
     * Forwards to saveModel, which tells every registered view listener to save.
     */
    public void saveNotification() {
        saveModel();
    }

    public void setFocus() {
    	fComposer.setFocus();
    }

    public void setSaveHandler(ISaveHandler saveHandler) {
        fComposer.setSaveHandler(saveHandler);
    }

    /**
     * A null or empty selection counts as no text selected.
     */
    public boolean textSelected() {
        String selection = fComposer.getSelectedText();
        if (selection == null) return false;
        if (selection.length() > 0) return true;

        return false;
    }

    /**
     * Spell check entries come first; the link and image action labels are refreshed before the
     * paragraph group is filled so the menu shows current text; table entries come last. The casts
     * expect those ids to be registered as LinkAction and ImageAction.
     */
    protected void editorContextMenuAboutToShow(IMenuManager menu) {
        fMenuBuilder.build(menu);

        LinkAction linkAction = (LinkAction)
        InteractionEnvironment.getPartActionContributor().getAction(PartActionContributor.GroupName.PARAGRAPH, "text.setLink"); //$NON-NLS-1$
        linkAction.updateText();

        ImageAction imageAction = (ImageAction)
        InteractionEnvironment.getPartActionContributor().getAction(PartActionContributor.GroupName.PARAGRAPH, "ch.peldenia.paragraph.text.ui.imageAction"); //$NON-NLS-1$
        imageAction.updateText();

        InteractionEnvironment.getPartActionContributor().fillMenu(PartActionContributor.GroupName.PARAGRAPH, menu, false);

        fTableMenuBuilder.build(menu);
    }

    /**
     * Reads the stylesheet as UTF-8 and joins its lines without separators, since readLine strips
     * them; any failure is logged and an empty string is returned.
     */
    protected String getCssFile() {
        URL css = Activator.getDefault().getBundle().getResource(COMPOSSER_CSS_PATH);

        try {
            InputStreamReader reader = new InputStreamReader(css.openStream(), "UTF-8");
            BufferedReader buffer = new BufferedReader(reader);

            StringBuilder result = new StringBuilder();
            String line = null;

            while ((line = buffer.readLine()) != null) {
                result.append(line);
            }

            buffer.close();

            return result.toString();
        }
        catch (Throwable e) {
            Assert.log(e);
        }

        return  "";
    }

    /**
     * fComposer must exist before the key map is built, because getMoveCommands reads its control.
     * Spell checking is configured through executeOnDocument, which hands it the composer's
     * document, and listeners, menu and global actions follow.
     */
    protected Control init() {
        Composite container = new Composite(getContext(), CONTROL_STYLE);
        container.setLayout(new FillLayout());

        fComposer =new HyperComposerAdapter(new HyperComposer(container, 0), getParagraph().getContent(),
        									getUndoContext(), getParagraph().getlanguage(),
        									getParagraph().isEnableSpellChecker());
        // Tags the control with the paragraph id so each paragraph's composer carries a distinct
        // tag.
        Tagger.tag(fComposer.getControl(), HYPER_COMPOSER + Integer.toString(getParagraph().getId()));

        fComposer.setCss(getCssFile());
        fComposer.setUriResolver(new UriResolver());

        fKeyCommands = getMoveCommands();

        fComposer.executeOnDocument(new IDocumentAction() {
			@Override
			public void execute(IExtendedHTMLDocument document) {
				SpellCheckHandler.configueSpellCheck(fComposer);
			}
		});

        addListeners();
        addContextMenu();
        addDomainListeners();
        initGlobalActions();

        return container;
    }

    /**
     * Both builders are kept in fields because editorContextMenuAboutToShow reuses them each time
     * the menu opens and dispose releases them.
     */
    private void addContextMenu() {
        fMenuBuilder = new SpellCheckMenuBuilder(fComposer);
        fTableMenuBuilder = new TableMenuBuilder(fComposer);

        fComposer.setContextMenu(
            new IMenuListener() {
                @Override
				public void menuAboutToShow(IMenuManager menu) {
                    editorContextMenuAboutToShow(menu);
                }
            }
        );
    }

    private void addDomainListeners() {
    	// the listener ignores all change notifications
    	InjectorProvider.getInstance(INotificationService.class).add
    			(getParagraph().getTypeId(), getParagraph().getId(), true, new IChangeListener() {
					@Override
					public void changed(ChangeEvent event) {
					}

					@Override
					public void changed(IEventMap events) {
					}
				});
    }

    private void addListeners() {
    	fComposer.addKeyListener(
            new KeyListener() {
                @Override
				public void keyPressed(KeyEvent e) {
                    // The sum matches the keys built in getMoveCommands, e.g. Ctrl+Left gives
                    // SWT.CTRL + SWT.ARROW_LEFT; keys not in the map are ignored here.
                    int keyCode = e.keyCode + e.stateMask;
                    IEditorAction cmd = fKeyCommands.get(keyCode);

                    if (cmd == null) return;

                    cmd.run();
                }

                @Override
				public void keyReleased(KeyEvent e) {
                }
            }
        );

    	fComposer.add(
        		new IPeldeniaPartListener() {
        			@Override
        			public void activated(IPeldeniaPart source) {
        				// The base class is told first, then the paragraph action group is bound
        				// to this editor so the actions act on this composer.
        				TextParagraphEditor.this.activated();
        				bindPartActions(PartActionContributor.GroupName.PARAGRAPH, getParagraphTypeId(), TextParagraphEditor.this);
        			}
        		}
    	        );

    	fComposer.add(new ImageFileInsertionListener(getParagraph(), fComposer));
    	fComposer.addMouseListener(new ImageMouseListener(fComposer, getParagraph()));

    	fComposer.addSelectionListener(
    			new ISelectionListener() {
    				@Override
    				public void selectionChanged(ISelection selection) {
    					// Each selection change updates the paragraph actions, whose enablement
    					// comes from isEnabled.
    					updateAllActions(PartActionContributor.GroupName.PARAGRAPH);
    				}
    			}
    	);

    	// One navigator receives both move and click events, so hover and navigation use the same
    	// state.
    	LinkNavigator linkNavigator = new LinkNavigator(fComposer);
    	fComposer.addMouseMoveListener(linkNavigator);
    	fComposer.addMouseListener(linkNavigator);

        TableMutationListener.create(fComposer);
    }

    /**
     * The segment id is compared as a decimal string with each anchor's href, and select is called
     * for every anchor that matches; the DOM returns an empty string for a missing href, which
     * never equals an id.
     */
    private void displayLinkInComposer(IEntityRef segment, IExtendedHTMLDocument document) {
        final String linkId = Integer.toString(segment.getId());

        document.foreachLinkAnchor(new IForeachHtmlElement<HTMLAnchorElement>() {
			@Override
			public void handleElement(HTMLAnchorElement element) {
                String href = element.getAttribute("href");//$NON-NLS-1$

                if (!href.equals(linkId)) return;

                fComposer.select(element);
			}
		});
    }

    /**
     * The Shift variants are the Ctrl sums plus SWT.SHIFT, e.g. Ctrl+Shift+Left is SWT.CTRL +
     * SWT.ARROW_LEFT + SWT.SHIFT. Each key must be the same sum keyPressed computes, or the
     * command never runs.
     */
    private Map<Integer, IEditorAction> getMoveCommands() {
        Map<Integer, IEditorAction> commands = new HashMap<Integer, IEditorAction>();

        int moveLeft = SWT.CTRL + SWT.ARROW_LEFT;
        commands.put(moveLeft, new EditorCommandAction(fComposer.getControl(), HyperComposer.CMD_WORD_PREVIOUS));

        int moveRight = SWT.CTRL + SWT.ARROW_RIGHT;
        commands.put(moveRight, new EditorCommandAction(fComposer.getControl(), HyperComposer.CMD_WORD_NEXT));

        int selectMoveLeft = moveLeft + SWT.SHIFT;
        commands.put(selectMoveLeft, new EditorCommandAction(fComposer.getControl(), HyperComposer.CMD_SELECT_WORD_PREVIOUS));

        int selectMoveRight = moveRight + SWT.SHIFT;
        commands.put(selectMoveRight, new EditorCommandAction(fComposer.getControl(), HyperComposer.CMD_SELECT_WORD_NEXT));

        int goToDocumentStart = SWT.CTRL + SWT.HOME;
        commands.put(goToDocumentStart, CustomEditorAction.beginOfDocument(fComposer.getControl()));

        int goToDocumentEnd = SWT.CTRL + SWT.END;
        commands.put(goToDocumentEnd, CustomEditorAction.endOfDocument(fComposer.getControl()));

        return commands;
    }

    /**
     * The plugin's list is copied into a new list before undo and redo are appended at the end, so
     * the plugin's own list is left unchanged.
     */
    private void initGlobalActions() {
    	List<IPeldeniaAction> result = InjectorProvider.getInstance(IParagraphExtensionService.class)
    								   .getParagraphPlugin(getParagraphTypeId()).getGlobalActions();

        GlobalActions globalActions = new GlobalActions(getUndoContext(), getSite());
        fGlobalActions = new ArrayList<IPeldeniaAction>(result);
        fGlobalActions.add(globalActions.undo);
        fGlobalActions.add(globalActions.redo);

    }

    /**
     * True only for a valid link that is a navigation link or a web link; isEnabled uses this for
     * the navigate action.
     */
    private boolean navigationLinkSelected() {
        ILinkProxy link = getSelectedLink();

        if (link == null) return false;

        LinkModel linkHandle = link.getLinkModel();

        if (!linkHandle.isValidLink()) return false;
        if (linkHandle.isNavigationLink() || linkHandle.isWeblink()) return true;

        return false;
    }

    /**
     * Every registered view listener is asked to save the model, in the list's iteration order.
     */
    private void saveModel() {
        for (ITextParagraphViewListener listener : fTextParagraphViewListeners) {
            listener.saveModel();
        }
    }
}
