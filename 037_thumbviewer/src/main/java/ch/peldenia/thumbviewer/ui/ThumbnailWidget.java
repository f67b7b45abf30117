package ch.peldenia.thumbviewer.ui;

public abstract class ThumbnailWidget {
}
