package ch.peldenia.thumbviewer.selection;

public interface ISelection {
}
