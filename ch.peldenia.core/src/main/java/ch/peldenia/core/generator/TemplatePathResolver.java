package ch.peldenia.core.generator;

import ch.peldenia.core.design.ITemplatePathResolver;

/**
 * Resolves template paths, delegating names that are not template paths
 * to the design resolver.
 */
public class TemplatePathResolver implements ITemplatePathResolver {

    /**
     * A string that matches a peldenia template path
     */
    private static final String TEMPLATE_PATH_SYNTAX = "@.*\\.ftl";

    /**
     * The resolver of the design theme
     */
    private final ITemplatePathResolver fDesignResolver;

    /**
     * Creates a new TemplatePathResolver that uses the incoming templatePathResolver
     * to resolve a path.
     *
     * @param templatePathResolver
     *            the delegated resolver
     */
    public TemplatePathResolver(final ITemplatePathResolver templatePathResolver) {
        fDesignResolver = templatePathResolver;
    }


    @Override
    public String getTemplatePath(String templateName) {
        // Null or empty names are rejected here, so the design resolver never sees them.
        if(templateName == null || templateName.length() <= 0) {
            throw new IllegalArgumentException("templateName is null or is empty");
        }

        // For example, "@ch.peldenia.php:/src/init.php.ftl" is returned as is, while
        // "page.html.ftl" goes to the design resolver.
        if(isTemplatePath(templateName)) {
            return templateName;
        }

        return fDesignResolver.getTemplatePath(templateName);
    }

    /**
     * Check if templateName is a valid template path
     *
     * @param templateName the templateName to check
     *
     * @return true if template name is a template path otherwise false
     */
    private boolean isTemplatePath(String templateName) {
        // matches() needs the whole name to fit, so it must start with "@" and end with ".ftl".
        return templateName.matches(TEMPLATE_PATH_SYNTAX);
    }
}
