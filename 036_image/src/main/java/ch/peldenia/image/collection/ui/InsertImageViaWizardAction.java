package ch.peldenia.image.collection.ui;

public class InsertImageViaWizardAction {
}
