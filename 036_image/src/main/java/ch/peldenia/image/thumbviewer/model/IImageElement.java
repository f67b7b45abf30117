package ch.peldenia.image.thumbviewer.model;

public interface IImageElement {
}
