/*
 * Builds the poll paragraph's form section: a clickable question line, a scrollable list of the
 * answers and a link that opens the poll result in an external browser. createComposite must run
 * first, and it creates the section, then the MigLayout container inside it, then the content
 * placed in that container. The question and answer widgets subscribe to the notification service
 * for this paragraph's type id and id, and refresh on batched change events. Each subscription is
 * disposed when its widget is disposed. Both the question link and the answers link open the
 * property dialog at register 0.
 */
package ch.peldenia.paragraph.poll.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.paragraph.poll.model.internal.GeneratablePollParagraph;
import ch.peldenia.paragraph.poll.ui.nls.Messages;
import ch.peldenia.util.eclipse.WindowsPlatform;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class PollView {

    private final IPollParagraph fParagraph;
    private final FormToolkit fFormToolkit;
    private Composite fParentComposite;
    private Section fSection;
    /**
     * Single-column MigLayout host (wrap 1) for every widget built by createContent; set by
     * createMigContainer.
     */
    private Composite fMigContainer;
    /**
     * Answers list; the answers listener clears and rebuilds it from the paragraph.
     */
    private List fList;

    public PollView(IPollParagraph paragraph, FormToolkit toolkit) {
        fParagraph = paragraph;
        fFormToolkit = toolkit;
    }

    /**
     * Top-level composite creator.
     */
    public void createComposite(Composite parent) {
        fParentComposite = parent;
        createSection();
        createMigContainer();
        createContent();
    }

    /**
     * Formats the date as day.month.year without zero padding, using the default calendar and time
     * zone; for example, day 7, month index 0 and year Y give "7.1.Y".
     */
    public String formatExpDate(Date expirationDate) {
        StringBuilder result = new StringBuilder();

        Calendar instance = Calendar.getInstance();
        instance.setTime(expirationDate);
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get the usual month number.
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);

        result.append(day + ".");
        result.append(month + ".");
        result.append(year);

        return result.toString();
    }

    private void createAnswerDisplay() {
        final IFormAction answerAction = PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, fMigContainer,
                true, ApplicationPlugin.getDefault(), getOpenPropertyDialogCommand(0));
        answerAction.setLayoutData("gapbottom 5");
        // The answers heading shows a single space as its description; the answers themselves
        // appear in the list below it.
        answerAction.setText(Messages.poll_ui2, " ");

        // The list must exist before the listener is registered, because the listener clears and
        // refills fList.
        createList();

        INotificationService notificationService = InjectorProvider.getInstance(INotificationService.class);
        final IDisposable answersListener = notificationService.add(fParagraph.getTypeId(), fParagraph.getId(), new IChangeListener() {

            @Override
            public void changed(ChangeEvent event) {
                // not used
            }

            @Override
            public void changed(IEventMap events) {
                // Clearing before refilling keeps an answer from appearing twice after a change.
                fList.removeAll();
                fillAnswersList();
            }
        });
        // Unsubscribes when the list goes away, so no notification reaches a disposed list.
        fList.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent e) {
                answersListener.dispose();
            }
        });
    }

    private void createContent() {
        createQuestionDisplay();
        createAnswerDisplay();
        showPollResult();
    }

    private void createList() {
        fList = new List(fMigContainer, SWT.V_SCROLL);
        // In MigLayout, h 240! fixes the height at 240 pixels; the list grows horizontally and may
        // shrink to 10 pixels wide.
        fList.setLayoutData("growx, wmin 10, h 240!, gapleft 10, gapbottom 5");
        // paintBordersFor on the container draws a text-style border around children that carry
        // this key.
        fList.setData("FormWidgetFactory.drawBorder", "textBorder");
        // Appending the paragraph id makes the tag specific to this poll's list.
        Tagger.tag(fList, "ch.peldenia.paragraph.pollParagraph" + fParagraph.getId());
        fFormToolkit.adapt(fList, true, true);
        fillAnswersList();
    }

    private void createMigContainer() {
        fMigContainer = fFormToolkit.createComposite(fSection, SWT.NO_FOCUS);
        fMigContainer.setBackground(fParentComposite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        fMigContainer.setLayout(new MigLayout("fillx, wrap 1", "", ""));
        // This is registered on the container itself, so children added later, such as the flagged
        // list, are bordered too.
        fFormToolkit.paintBordersFor(fMigContainer);
        fSection.setClient(fMigContainer);
    }

    private void createQuestionDisplay() {
        final IFormAction questionAction = PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit,
                fMigContainer, true, ApplicationPlugin.getDefault(), getOpenPropertyDialogCommand(0));
        questionAction.setLayoutData("gapbottom 7");
        questionAction.setText(Messages.poll_ui1, fParagraph.getQuestion());

        INotificationService notificationService = InjectorProvider.getInstance(INotificationService.class);
        final IDisposable questionListener = notificationService.add(fParagraph.getTypeId(), fParagraph.getId(), new IChangeListener() {

            @Override
            public void changed(ChangeEvent event) {
                // not used
            }

            @Override
            public void changed(IEventMap events) {
                // Only the description text is updated; the heading label stays as it is.
                questionAction.updateDescription(fParagraph.getQuestion());
            }
        });
        fMigContainer.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent e) {
                questionListener.dispose();
            }
        });
    }

    private void createSection() {
        fSection = fFormToolkit.createSection(fParentComposite, Section.TITLE_BAR | Section.SHORT_TITLE_BAR);
        fSection.setText(Messages.poll_ui0);
        // GridData requires the parent body to use a GridLayout.
        fSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    private void fillAnswersList() {
        Collection<String> answers = fParagraph.getAnswerArray();
        for (String answer : answers) {
            // Answers are trimmed before display; an empty collection leaves the list empty, and
            // duplicates are shown as they come.
            fList.add(answer.trim());
        }
    }

    private IPropertyDisplay getDisplay() {
        return ParagraphPropertyDisplayFactory.createSimple(fParagraph);
    }

    private Runnable getOpenPropertyDialogCommand(int register) {
        return new Runnable() {
            @Override
            public void run() {
                // The property display is created anew on each click, from the paragraph's state
                // at that moment.
                ShowPropertiesDialogAction.showDialog(getDisplay(), register);
            }
        };
    }

    private String getShowResultUrl() {
        // Server path of the paragraph's navigation page, followed by the poll's show-result path.
        return GeneratorUtil.getServerPath(NavigationHelpers.getNavigationPage(fParagraph))
                + GeneratablePollParagraph.generateShowResultUrl(fParagraph);
    }

    private void showPollResult() {
        IFormAction label = PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, fMigContainer, false,
                ApplicationPlugin.getDefault(), new Runnable() {

                    @Override
                    public void run() {
                        // The URL is built at click time, so navigation changes made after the
                        // view was created are picked up.
                        String url = getShowResultUrl();
                        WindowsPlatform.openExternalBrowser(url);
                    }
                });
        label.setText(Messages.poll_ui5);
        label.setLayoutData("");
    }
}
