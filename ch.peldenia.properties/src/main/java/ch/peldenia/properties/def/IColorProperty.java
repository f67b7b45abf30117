package ch.peldenia.properties.def;

/**
 * A colour value.
 */
public interface IColorProperty extends IProperty {

}
