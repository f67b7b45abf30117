package ch.peldenia.thumbviewer.selection;

public class Selection {
}
