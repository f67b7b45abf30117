package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.paragraphs.ParagraphPlugin;
import ch.peldenia.core.ui.actions.outline.AddParagraphAction;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.Test;

/**
 * Every paragraph type that Insert > New Paragraph offers, added to a page, opens its editor in the page editor; the
 * stack of editors opened so far is laid out again (as an editor's refresh does) and no error is logged.
 */
public class ParagraphEditorsTest {

	@Test
	public void openEveryParagraphEditor() throws Exception {
		int errors = Ui.errors().size();
		AddParagraphAction add = Program.editPage(Program.openNewProject("editors").getRootPage());
		IParagraphOutline outline = add.getContext();
		List<String> types = types(outline.getContent());
		assertFalse(types.isEmpty());
		for (String type : types) {
			Ui.sync(() -> {
				add.addParagraph(type);
				ParagraphEditorComposite editors = find(Program.window().getShell(), outline);
				IParagraphEditor editor = editors.getCurrentParagraphEditor();
				assertSame(outline.getSelectedElement(), editor.getInput());
				assertEquals(type, editor.getParagraphTypeId());
				editors.layout(true, true);
				assertTrue(type, editor.getDisplayControl().isVisible());
				return null;
			});
			Ui.sync(() -> null);
			assertEquals(type + Ui.errorText(), errors, Ui.errors().size());
		}
	}

	/**
	 * Once the page editor is closed, a change of each paragraph whose editor it showed logs and throws no error, and
	 * the page opened again shows each paragraph's editor.
	 */
	@Test
	public void closedEditorsIgnoreLaterChanges() throws Exception {
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("closed");
		AddParagraphAction add = Program.editPage(project.getRootPage());
		List<IParagraphImpl> paragraphs = new ArrayList<>();
		for (String type : types(add.getContext().getContent())) {
			IParagraphEditor editor = Program.addParagraph(add, type);
			paragraphs.add(Ui.sync(() -> editor.getInput().getImpl()));
		}
		Ui.sync(() -> Program.window().getActivePage().closeAllEditors(false));
		Ui.sync(() -> InjectorProvider.getInstance(IDataService.class).execute((IUpdate) transaction -> {
			paragraphs.forEach(paragraph -> transaction.notifyChange(paragraph, "changed", null));
		}));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
		IParagraphOutline outline = Program.editPage(project.getRootPage()).getContext();
		for (IParagraphImpl paragraph : paragraphs) {
			IParagraphEditor editor = Ui.sync(() -> {
				outline.select(paragraph.getParagraphProxy());
				return find(Program.window().getShell(), outline).getCurrentParagraphEditor();
			});
			assertSame(paragraph.getParagraphProxy(), editor.getInput());
			assertFalse(Ui.sync(() -> editor.getDisplayControl().isDisposed()));
		}
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** The paragraph types that Insert > New Paragraph offers for the content. */
	private static List<String> types(IPageContent pContent) throws Exception {
		return Ui.sync(() -> InjectorProvider.getInstance(IParagraphExtensionService.class).getAllParagraphPlugins()
				.stream().filter(plugin -> plugin.isVisible() && pContent.acceptDrop(plugin.getParagraphTypeId()))
				.map(ParagraphPlugin::getParagraphTypeId).collect(Collectors.toList()));
	}

	/** The stack of paragraph editors beside the outline, below the control. UI thread. */
	static ParagraphEditorComposite find(Control pControl, IParagraphOutline pOutline) {
		if (pControl instanceof ParagraphEditorComposite && ((ParagraphEditorComposite) pControl).getContext() == pOutline) {
			return (ParagraphEditorComposite) pControl;
		}
		if (pControl instanceof Composite) {
			for (Control child : ((Composite) pControl).getChildren()) {
				ParagraphEditorComposite found = find(child, pOutline);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
