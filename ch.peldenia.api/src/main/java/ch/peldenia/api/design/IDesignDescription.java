package ch.peldenia.api.design;

/**
 * The texts that describe a design to the user: screen resolution, fluid layout, logo, header
 * picture, navigation, size and anything else worth mentioning.
 */
public interface IDesignDescription {

	String getAdditional();

	String getFluid();

	String getHeaderPic();

	String getLogo();

	String getMinScreenResolution();

	String getNavigation();

	String getSize();

}
