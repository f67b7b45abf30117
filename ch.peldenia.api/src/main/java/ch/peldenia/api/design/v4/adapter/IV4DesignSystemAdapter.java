package ch.peldenia.api.design.v4.adapter;

/**
 * Connects the design themes to a design system that keeps its own settings per project.
 */
public interface IV4DesignSystemAdapter {

	IProjectDesignSettingsProvider getProjectDesignSettingsProvider();

}
