/*
 * One contributed design: it wraps the extension element and a DesignBundle for the contributing
 * plugin. The constructor parses design.xml once and builds a Design for every theme the bundle
 * finds, kept in probe order (t1, t2 and so on). Lookups then read that map, and file-system name
 * and version are taken from the bundle.
 */
package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignHandle;
import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.Design;
import ch.peldenia.core.design.info.DesignInfoFactory;
import ch.peldenia.util.xml.XmlHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.w3c.dom.Document;

public class DesignHandle implements IDesignHandle {
    private static final String LABEL_ATTRIBUTE_KEY = "label";

    private final IConfigurationElement fElement;
    private final DesignBundle fDesignBundle;
    /**
     * LinkedHashMap keeps the themes in the order getThemeIds returned them, so getAllDesigns
     * lists t1 before t2.
     */
    private final Map<String, IDesignTheme> fDesignThemes = new LinkedHashMap<String, IDesignTheme>(6);
    /**
     * Set from each theme's info in turn, so it ends up holding the value from the last theme.
     */
    private boolean fIsCoreDesign;

    /**
     * The bundle must exist before createDesignInfos runs, since parsing reads its files. A
     * missing design.xml or theme.xml makes the constructor throw.
     */
    public DesignHandle(final IConfigurationElement element) {
        this.fElement = element;
        this.fDesignBundle = new DesignBundle(getBundleId());
        createDesignInfos();
    }

    @Override
    public Iterable<IDesignTheme> getAllDesigns() {
        return this.fDesignThemes.values();
    }

    public String getBundleId() {
        // The design id is the name of the plugin that declared the extension, not an attribute of
        // the element.
        return this.fElement.getDeclaringExtension().getContributor().getName();
    }

    @Override
    public IDesignTheme getDesign(final String themeId) {
        // Returns null for an unknown theme id.
        return this.fDesignThemes.get(themeId);
    }

    @Override
    public String getDesignId() {
        return getBundleId();
    }

    public String getLabel() {
        return this.fElement.getAttribute(LABEL_ATTRIBUTE_KEY);
    }

    public String getNameInFilesystem() {
        return this.fDesignBundle.getNameInFileSystem();
    }

    public String getVersion() {
        return this.fDesignBundle.getVersion();
    }

    public boolean isCoreDesign() {
        return this.fIsCoreDesign;
    }

    @Override
    public String toString() {
        return getDesignId();
    }

    private void createDesignInfos() {
        // The design document is parsed once and shared by every theme's info.
        final Document document = XmlHelper.parseDocument(this.fDesignBundle.getDesignXML());
        for (final String id : this.fDesignBundle.getThemeIds()) {
            final IDesignInfo info = DesignInfoFactory.createDesignFromDocument(document,
                            this.fDesignBundle.getThemeXML(id));
            final Design design = new Design(id, info, this.fDesignBundle);
            this.fIsCoreDesign = info.isCoreDesign();
            this.fDesignThemes.put(id, design);
        }
    }
}
