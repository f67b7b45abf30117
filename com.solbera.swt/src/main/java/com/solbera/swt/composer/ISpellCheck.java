package com.solbera.swt.composer;

/**
 * Spell checking operations for a HyperComposer, obtained through getSpellCheck(). Dictionary
 * names from getDictionariesAvailable are the names setCurrentDictionary accepts.
 * getMisspelledWord and replaceMisspelledWord both act on the checker's current misspelled word,
 * while isMisspelledWord and getSuggestedWords take an explicit word. Disabling through
 * enableSpellCheck turns checking off rather than pausing it.
 */
public interface ISpellCheck {

    /**
     * Enables or disables the spellchecker. This action can disable the spell
     * checking, not just suspend it. This also exposes the spell checking menu
     * items in the context menu. enable - A boolean flag to enable the spell
     * check
     */
    public void enableSpellCheck(boolean enable);

    /**
     * Checks the status of the spell checker.
     *
     * @return boolean - true if enabled and false if disabled.
     */
    public boolean isSpellCheckEnabled();

    /**
     * Returns the currently selected dictionary.
     *
     * @return String - Returns the name of the currently active dictionary
     */
    public String getCurrentDictionary();

    /**
     * Sets the current dictionary.
     *
     * @param dictionary
     *            String - Name of the dictionary to set the active one to.
     */
    public void setCurrentDictionary(String dictionary);

    /**
     * Returns a list of available dictionaries.
     *
     * @return String[] - an array of the names of other available dictionaries
     */
    public String[] getDictionariesAvailable();

    /**
     * Returns the misspelled word.
     *
     * @return String - misspelled word.
     */
    public String getMisspelledWord();

    /**
     * Replaces the currently misspelled word.
     *
     * @param newWord
     *            String - name of the new word that should be put in place of
     *            the current one.
     */
    public void replaceMisspelledWord(String newWord);

    /**
     * Ignores a word. Skips this instance of the word in the text.
     *
     * @param word
     *            String - the word that needs to be ignored
     */
    public void ignoreWord(String word);

    /**
     * Checks the validity of the word.
     *
     * @param word
     *            String - a word that needs to be checked
     *
     * @return boolean - true if word is spelled correctly and false if its
     *         spelling is incorrect
     */
    public boolean isMisspelledWord(String word);

    /**
     * Returns a list of suggested words.
     *
     * @param word
     *            String - a misspelled word
     *
     * @return String[] - an array of all purported correct forms of the
     *         misspelled word.
     */
    public String[] getSuggestedWords(String word);

}
