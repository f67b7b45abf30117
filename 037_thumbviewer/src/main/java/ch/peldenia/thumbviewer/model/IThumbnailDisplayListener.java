package ch.peldenia.thumbviewer.model;

public interface IThumbnailDisplayListener {
}
