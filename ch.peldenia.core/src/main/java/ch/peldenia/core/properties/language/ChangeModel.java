/*
 * Collects design text edits per language before they are written in one transaction. Entries live
 * in a map from language to a map from design text id to SettingModel: addExistingValue seeds an
 * entry with its saved text, while setText and importFile store new values and notify the
 * registered listeners. Languages whose saved texts are to be wiped are kept apart in
 * fLanguagesToRemove. getText and export read the pending values, and writeChanges first removes
 * the marked languages through the design text service and then saves every held entry.
 */
package ch.peldenia.core.properties.language;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.IDesignText;
import ch.peldenia.core.services.language.IDesignTextService;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.IFileOutputContext;
import ch.peldenia.util.io.StreamUtil;
import ch.peldenia.util.model.dispose.IDisposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class ChangeModel
{
    /*
     * - controls ----------------------------------------------------------------
     */
    
    private final Map<Language, Map<String, SettingModel>> fChanges = new HashMap<Language, Map<String, SettingModel>>();
    /**
     * Not final because removeTextsForAllLanguages replaces it with the set of every language.
     */
    private Set<Language> fLanguagesToRemove = EnumSet.noneOf( Language.class );
    /**
     * A HashSet, so adding the same listener twice keeps it once, and one dispose removes it.
     */
    private final Set<IChangeModelListener> fListeners = new HashSet<IChangeModelListener>();

    /*
     * - public ------------------------------------------------------------------
     */
    
    public IDisposable addChangeListener( final IChangeModelListener listener )
    {
        fListeners.add( listener );
        return new IDisposable()
        {
            public void dispose()
            {
                fListeners.remove( listener );
            }
        };
    }

    public void addExistingValue( final Language language, final String id,
            final String savedText )
    {
        final SettingModel settingModel = 
            getOrCreateAndPutSettingModel( language, id );
        // Old value and value start equal, so the entry records the saved text as its baseline.
        settingModel.setOldValue( savedText );
        settingModel.setValue( savedText );
    }
    
    public void export( final String fileName, final Language languageToExport )
    {
        final Properties propeties = new Properties();
        // Takes every held entry of the chosen language, changed or not, including those seeded by
        // addExistingValue; Properties throws a NullPointerException on a null key or value.
        foreachChange( new IChangeHandler()
        {
            public void handle( final Language language, final SettingModel model )
            {
                if( !languageToExport.equals( language ) )
                {
                    return;
                }
                
                propeties.put( model.getId(), model.getValue() );
            }
        } );
        
        FileIO.openFileOutputStream( fileName, new IFileOutputContext()
        {
            public void write( final OutputStream out ) throws IOException
            {
                // The header comment names the language and the running version, and
                // Properties.store adds a timestamp line.
                propeties.store( out, "Peldenia language File. ISO-Language: " + languageToExport.name()
                        + " peldenia version: " + VersionUtil.getPeldeniaVersionAsString() );
            }
        } );
    }
    
    public void foreachChange( final IChangeHandler changeHandler )
    {
        // Iterates HashMaps, so the handler sees languages and ids in no fixed order.
        for( Map.Entry<Language, Map<String, SettingModel>> entries : fChanges.entrySet() )
        {
            final Language language = entries.getKey();
            final Map<String, SettingModel> changes = entries.getValue();
            for( final SettingModel model : changes.values() )
            {
                changeHandler.handle( language, model );
            }
        }
    }
    
    public String getText( final Language language, final IDesignText designText )
    {
        final Map<String, SettingModel> map = fChanges.get( language );
        if( map == null )
        {
            return designText.getText();
        }
        
        final SettingModel settingModel = map.get( designText.getId() );
        if( settingModel == null )
        {
            return designText.getText();
        }
        
        return settingModel.getValue();
    }
    
    public boolean hasChanges()
    {
        final boolean hasLangaugesToRemove = !fLanguagesToRemove.isEmpty();
        if( fChanges.isEmpty() && !hasLangaugesToRemove )
        {
            return false;
        }
        
        for( final Map<String, SettingModel> changes : fChanges.values() )
        {
            for( final SettingModel model : changes.values() )
            {
                if( model.isChanged() )
                {
                    return true;
                }
            }
        }
        
        // Reached when no entry is changed, and pending removals alone still count. Example: after
        // removeAllSavedTextsForLanguage on an empty model, fChanges is empty but the removal set
        // is not, so the loop finds nothing and true is returned.
        return hasLangaugesToRemove;
    }
    
    /**
     * Check if the change model has changes for the given {@link Language}
     * 
     * @param language The {@link Language} to check.
     * @return True if the model has changes.
     */
    public boolean hasChangesForLanguage( final Language language )
    {
        if( fChanges.isEmpty() )
        {
            return false;
        }
        
        final Map<String, SettingModel> changes = fChanges.get( language );
        if( changes == null )
        {
            return false;
        }
        
        // An entry counts even if it is unchanged, so seeding with addExistingValue makes this
        // true, while a language map cleared by removeAllSavedTextsForLanguage makes it false
        // although a removal is pending.
        return !changes.isEmpty();
    }
    
    /**
     * Each key becomes a pending value through setText, so listeners are notified once per
     * imported entry. A read failure is rethrown as PeldeniaIOException.
     */
    public void importFile( final File file, final Language language )
    {
        final Properties properties = new Properties();
        InputStream in = null;
        try
        {
            in = FileIO.getFileInputStream( file
                    .getAbsolutePath() );
            properties.load( in );
        }
        catch( final IOException e )
        {
            throw new PeldeniaIOException( Messages.d242, e );
        }
        finally
        {
            // Runs whether or not loading failed; in is still null if opening the stream threw.
            StreamUtil.close( in );
        }
        // A key that matches no held entry gets a new one, so a file can add ids as well as change
        // them.
        for( Map.Entry<Object, Object> entry : properties.entrySet() )
        {
            setText( language, entry.getKey().toString(), entry.getValue()
                    .toString() );
        }
    }
    
    public void removeAllSavedTextsForLanguage( final Language language )
    {
        // The language is marked even when it has no held entries.
        fLanguagesToRemove.add( language );
        final Map<String, SettingModel> map = fChanges.get( language );
        if( map == null )
        {
            // Returns without notifying listeners when the language had no entries.
            return;
        }
        
        // Clearing drops the pending edits too, so they are not saved after the removal.
        map.clear();
        notifyListeners();
    }
    
    public void removeTextsForAllLanguages()
    {
        fChanges.clear();
        // Marks every Language, so writeChanges wipes saved texts for all of them before saving
        // anything added later.
        fLanguagesToRemove = EnumSet.allOf( Language.class );
        
        notifyListeners();
    }
    
    /*
     * - setText -----------------------------------------------------------------
     */
    
    public void setText( final Language language, final IDesignText designText,
            final String newText )
    {
        setText( language, designText.getId(), newText );
    }
    
    public void writeChanges( final IUpdateTransaction transaction )
    {
        final IDesignTextService designTextService = InjectorProvider
                .getInstance( IDesignTextService.class );
        // Removal runs first so that texts set after a removal call are saved rather than wiped;
        // in the reverse order they would be deleted again.
        removeTexts( transaction, designTextService );
        
        // Every held entry is saved, unchanged ones included, and the model is not cleared
        // afterwards.
        foreachChange( new IChangeHandler()
        {
            public void handle( final Language language, final SettingModel model )
            {
                designTextService.saveOrUpdate( transaction, language, model
                        .getId(), model.getValue() );
            }
        } );
    }
    
    /*
     * - private -----------------------------------------------------------------
     */
    
    private SettingModel getOrCreateAndPutSettingModel(
            final Language language, final String id )
    {
        // Creates the per-language map and the entry on first use, so callers never get null.
        Map<String, SettingModel> settingChanges = fChanges.get( language );
        if( settingChanges == null )
        {
            settingChanges = new HashMap<String, SettingModel>();
            fChanges.put( language, settingChanges );
        }
        
        SettingModel result = settingChanges.get( id );
        if( result == null )
        {
            result = new SettingModel( id );
            settingChanges.put( id, result );
        }
        
        return result;
    }
    
    private void notifyListeners()
    {
        for( final IChangeModelListener listener : fListeners )
        {
            listener.modelChanged( this );
        }
    }
    
    private void removeTexts( final IUpdateTransaction transaction,
            final IDesignTextService service )
    {
        for( final Language language : fLanguagesToRemove )
        {
            service.removeAllSavedTextsForLanguage( transaction, language );
        }
    }
    
    private void setText( final Language language, final String designTextId,
            final String newText )
    {
        // Creates the entry if needed and sets only the new value, leaving any old value from
        // addExistingValue untouched.
        final SettingModel model = getOrCreateAndPutSettingModel( language,
                designTextId );
        model.setValue( newText );
        // Fires once per call, even if the text did not differ.
        notifyListeners();
    }
}
