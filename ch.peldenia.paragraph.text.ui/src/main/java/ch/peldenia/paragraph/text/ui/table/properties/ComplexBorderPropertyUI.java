/*
 * Offers two alternative ways to edit a table cell's border inside a ResponsiveDisclosure: a
 * shorthand item bound to the cell's single border property, and a compound item bound to the
 * whole cell properties. The visible item follows the model: index 0 (the shorthand item) when a
 * border is set, and index 1 otherwise. Selecting an item by hand writes its values to the model
 * at once, except while updateUI runs with fChanges raised. On ok, both items are asked to
 * contribute changes, and each is told whether it is the active one.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.controls.IResponsiveDisclosureListener;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;
import ch.peldenia.paragraph.text.ui.table.IPropertyListener;
import ch.peldenia.paragraph.text.ui.table.TableCellProperties;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.dsl.IChangeCollector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ComplexBorderPropertyUI extends PeldeniaCustomProperty {


    private final TableCellProperties fProperty;
    private ShortHandBorderItem fShortHandBorderItem;
    private CompoundBorderItem fCompoundBorderItem;
    private ResponsiveDisclosure fDisclosure;
    /**
     * Re-entrancy counter raised by updateUI, so that selecting an item from code is not mistaken
     * for a user choice.
     */
    private int fChanges;

    public ComplexBorderPropertyUI(String id, TableCellProperties property) {
        super(id);
        this.fProperty = property;
    }

    @Override
    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        registerListener();
        this.fDisclosure = new ResponsiveDisclosure(toolKit,parent);
        fDisclosure.setLayoutData(PropertiesDialog.createLayoutInfo());
        
        fShortHandBorderItem = new ShortHandBorderItem(toolKit, fProperty.getBorder(), dialog);
        // The order of addItem calls fixes the indexes used in updateUI: the shorthand item is 0
        // and the compound item is 1.
        fDisclosure.addItem(fShortHandBorderItem);
        
        fCompoundBorderItem = new CompoundBorderItem(toolKit, fProperty, dialog);
        fDisclosure.addItem(fCompoundBorderItem);
        
        // The initial selection is made before the disclosure listener exists, so it does not
        // write anything to the model.
        updateUI();
        fDisclosure.addResponsiveDisclosureListener(new IResponsiveDisclosureListener() {
            
            @Override
            public void itemSelected(IDisclosureItem item) {
                // The cast relies on every item added above implementing IBorderItemUpdate.
                if(isInUpdateMode()){
                    return;
                }
                //we want to immediately use that stuff
                ((IBorderItemUpdate)item).writeChangesToModel();
            }
        });
        // Only ok is overridden; the work is delegated to the private ok, which consults both
        // items.
        return new IApply.Adapter(){
            @Override
            public void ok(IChangeCollector collector) {
                ComplexBorderPropertyUI.this.ok(collector);
            }
        };
    }

    protected void updateUI() {
        fChanges++;
        try{
            fDisclosure.select(fProperty.isBorderSet()?0:1);
        }
        finally{
            fChanges--;
        }
    }

    private boolean isInUpdateMode() {
        if(fChanges>0){
            return true;
        }
        return false;
    }

    private void ok(IChangeCollector collector) {
        // Both items receive the collector, each with a flag telling whether it is the active
        // item, so each can decide for itself what to contribute.
        fShortHandBorderItem.ok(fShortHandBorderItem==fDisclosure.getActiveItem(),collector);
        fCompoundBorderItem.ok(fCompoundBorderItem==fDisclosure.getActiveItem(), collector);
    }

    private void registerListener() {
        fProperty.addListener(new IPropertyListener() {

            @Override
            public void modelChangedBySelection() {
                updateUI();
            }
        });
    }

}
