package ch.peldenia.image.sizedesc.properties;

public class SizeDescriptionProperties {
}
