package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignExtensionService;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.ui.actions.application.CustomizeDesignAction;
import ch.peldenia.core.ui.actions.application.OpenDesignDialogAction;
import ch.peldenia.core.ui.dialog.design.DesignDialog;
import ch.peldenia.core.ui.dialog.design.ThemeImageWidget;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/**
 * The design of a new project (default design, theme t4 "Grey"), changed through the Project menu, as the
 * generated CSS shows it.
 */
public class ChangeDesignTest {

	private static final String T4_H1 = "h1 { color: #262626; }";

	private static final String T1_H1 = "h1 { color: #1f4e79; }";

	/**
	 * Project > Design gives the project the theme t1 ("Blue") chosen in the design dialog; the generated CSS then
	 * carries the colours of t1's theme.xml instead of those of t4.
	 */
	@Test
	public void themeChosenInDesignDialogColoursGeneratedCss() throws Exception {
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("design");
		assertEquals("t4", project.getDesignTheme().getThemeId());
		String css = generatedCss();
		assertTrue(css, css.contains(T4_H1));

		Ui.async(projectMenuAction(OpenDesignDialogAction.class)::run);
		DesignDialog dialog = Ui.waitForWindow(DesignDialog.class);
		Ui.sync(() -> {
			ThemeImageWidget themes = find(dialog.getShell(), ThemeImageWidget.class);
			for (IDesignTheme theme : InjectorProvider.getInstance(IDesignExtensionService.class).getAllDesigns()) {
				if (theme.getDesignId().equals(project.getDesignTheme().getDesignId()) && theme.getThemeId().equals("t1")) {
					themes.setSelection(theme);
				}
			}
			assertEquals("t1", dialog.getCurrentDesign().getThemeId());
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
		Ui.waitFor("the theme t1", () -> "t1".equals(project.getDesignTheme().getThemeId()) ? Boolean.TRUE : null);

		css = generatedCss();
		assertTrue(css, css.contains(T1_H1));
		assertFalse(css, css.contains(T4_H1));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * Project > Colours opens the design customisation on its colour tab; a colour typed into the picker of the
	 * h1 titles reaches the generated CSS when OK is pressed.
	 */
	@Test
	public void colourCustomisedInDesignDialogColoursGeneratedCss() throws Exception {
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("colours");
		Ui.async(projectMenuAction(CustomizeDesignAction.class)::run);
		PropertiesDialog dialog = Ui.waitForWindow(PropertiesDialog.class);
		Ui.sync(() -> {
			Text text = (Text) Ui.tagged(dialog.getShell(), "colorPickerTexttitle_h1_colordesignCustomizationColorPickerProperty");
			assertEquals("262626", text.getText());
			text.setText("a1b2c3");
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
		Ui.waitFor("the dialog to close", () -> Ui.openWindow(PropertiesDialog.class) == null ? Boolean.TRUE : null);
		String css = generatedCss();
		assertTrue(css, css.contains("h1 { color: #a1b2c3; }"));
		assertTrue(css, css.contains("h2 { color: #262626; }"));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** The first action of the given type in the Project menu. */
	static <T extends IAction> T projectMenuAction(Class<T> pType) throws Exception {
		return projectMenuAction(pType, null);
	}

	/** The first action of the given type in the Project menu, with the given text unless that is null. */
	static <T extends IAction> T projectMenuAction(Class<T> pType, String pText) throws Exception {
		return Ui.sync(() -> {
			for (IContributionItem item : ((WorkbenchWindow) Program.window()).getMenuBarManager()
					.findMenuUsingPath(IWorkbenchActionConstants.M_FILE).getItems()) {
				if (item instanceof ActionContributionItem && pType.isInstance(((ActionContributionItem) item).getAction())
						&& (pText == null || pText.equals(((ActionContributionItem) item).getAction().getText()))) {
					return pType.cast(((ActionContributionItem) item).getAction());
				}
			}
			return null;
		});
	}

	/** Cleans and generates the site as the preview does and returns the CSS files of its folder, one after the other. */
	static String generatedCss() throws Exception {
		try (Stream<Path> files = Files.list(Program.generateSite().toPath())) {
			return files.filter(p -> p.toString().endsWith(".css")).map(p -> {
				try {
					return p + ":\n" + new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
				}
				catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}).collect(Collectors.joining("\n"));
		}
	}

	static <T extends Control> T find(Control pRoot, Class<T> pType) {
		if (pType.isInstance(pRoot)) {
			return pType.cast(pRoot);
		}
		if (pRoot instanceof Composite) {
			for (Control child : ((Composite) pRoot).getChildren()) {
				T found = find(child, pType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
