package ch.peldenia.thumbviewer.selection;

public enum SelectionMode {
}
