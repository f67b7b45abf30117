/*
 * Contract for a page content area model: a shown flag and an inherit-from-parent flag, each with
 * a getter and a setter.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.page.IPage;

public interface IContentModel extends IGubModel<IContentModel, IPage> {
    public boolean isContentEnabled();

    public boolean isInheritContent();

    public void setContentEnabled(boolean enableContent);

    public void setInheritContent(boolean value);
}
