/*
 * Reads the seven desc_* texts of a design from its I18n properties once, in the constructor, and
 * returns them unchanged through the getters. A missing key becomes a visible placeholder, so no
 * getter returns null.
 */
package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignDescription;

import java.util.Properties;

public class DesignDescritpion implements IDesignDescription {
    private final String fMinScreenResolution;
    private final String fFluid;
    private final String fLogo;
    private final String fHeaderPic;
    private final String fNavigation;
    private final String fAdditional;
    private final String fSize;

    /**
     * The properties are read only here; later changes to them are not seen by this object.
     */
    public DesignDescritpion(final Properties properties) {
        this.fMinScreenResolution = getValue(properties, "desc_minScreenResolution");
        this.fFluid = getValue(properties, "desc_fluid");
        this.fLogo = getValue(properties, "desc_logo");
        this.fHeaderPic = getValue(properties, "desc_headerPic");
        this.fNavigation = getValue(properties, "desc_navigation");
        this.fAdditional = getValue(properties, "desc_additional");
        this.fSize = getValue(properties, "desc_size");
    }

    @Override
    public String getAdditional() {
        return this.fAdditional;
    }

    @Override
    public String getFluid() {
        return this.fFluid;
    }

    @Override
    public String getHeaderPic() {
        return this.fHeaderPic;
    }

    @Override
    public String getLogo() {
        return this.fLogo;
    }

    @Override
    public String getMinScreenResolution() {
        return this.fMinScreenResolution;
    }

    @Override
    public String getNavigation() {
        return this.fNavigation;
    }

    @Override
    public String getSize() {
        return this.fSize;
    }

    /**
     * Properties.getProperty also checks its defaults. A key still missing gives, for example,
     * "unbound id: desc_logo" instead of null.
     */
    private String getValue(final Properties properties, final String key) {
        String result = properties.getProperty(key);
        if (result == null) {
            result = "unbound id: " + key;
        }
        return result;
    }
}
