/*
 * Labels each viewer element by its template's title property, as returned by
 * ProjectTemplate.getName.
 */
package ch.peldenia.core.ui.dialog.project.nuew;

import org.eclipse.jface.viewers.LabelProvider;

final class ProjectTemplateLabelProvider extends LabelProvider {

	public String getText(final Object element) {
		ProjectTemplate template = (ProjectTemplate) element;
		return template.getName();
	}

}
