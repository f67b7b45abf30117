/*
 * Fills a check table with every live tag from the tag repository, checks those the provider
 * already references, and turns each later check toggle into an add or remove of that tag's
 * reference through the dialog transaction.
 */
package ch.peldenia.paragraph.teaser.model.properties.source;

import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.repository.tag.ITagRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.teaser.model.provider.tag.ITagSourceElementProvider;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Choice where the user ticks tags; the teaser lists the pages that carry one of them. Each check
 * adds a reference to the dialog's copy of the tag provider and each uncheck removes one.
 */
public class TagSourceProviderItem implements IDisclosureItem
{

    public static final String TAG_SOURCE_TABLE = "TagSourceTable";

    private final FormToolkit fToolkit;
    private final ITagSourceElementProvider fProvider;
    private final IUpdateTransaction fTransaction;

    public TagSourceProviderItem(FormToolkit formToolkit, ITagSourceElementProvider provider, IUpdateTransaction transaction)
    {
	fToolkit = formToolkit;
	fProvider = provider;
	fTransaction = transaction;
    }

    @Override
    public Control createControl(Composite parent)
    {
	final Table table = fToolkit.createTable(parent, SWT.CHECK | SWT.V_SCROLL);
	Tagger.tag(table, TAG_SOURCE_TABLE);
	// The cast assumes the repository registered for the tag type id is an ITagRepo.
	for (ITag tag : ((ITagRepo) InjectorProvider.getRepo(ITag.TYPE_ID)).getAllAlive())
	{
	    TableItem item = new TableItem(table, SWT.NONE);
	    item.setText(tag.getName());
	    // Keeps the tag on the row so the listener can read its id back.
	    item.setData(tag);
	    item.setChecked(fProvider.hasReference(tag));
	}
	table.addListener(SWT.Selection, new Listener()
	{
	    @Override
	    public void handleEvent(Event event)
	    {
		// Plain row selection fires this event too; only checkbox toggles carry SWT.CHECK, so only
		// they change references.
		if (event.detail != SWT.CHECK)
		{
		    return;
		}
		TableItem item = (TableItem) event.item;
		int tagId = ((ITag) item.getData()).getId();
		// The item's checked state already holds the new value when the event arrives.
		if (item.getChecked())
		{
		    fProvider.addReference(fTransaction, tagId);
		}
		else
		{
		    fProvider.removeReference(fTransaction, tagId);
		}
	    }
	});
	return table;
    }

    @Override
    public String getText()
    {
	return Messages.teaser63;
    }

    @Override
    public String getTypeId()
    {
	// SourceProperty stores this id as the new model's selection when this item is the active one.
	return ITagSourceElementProvider.TYPE_ID;
    }

}
