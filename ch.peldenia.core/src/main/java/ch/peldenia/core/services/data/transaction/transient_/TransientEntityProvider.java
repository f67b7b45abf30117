/*
 * Entity lookup by type id and numeric id, handed straight to the cut/copy/paste service given at
 * construction. The provider holds no state of its own, so every result depends on what that
 * service currently holds.
 */
package ch.peldenia.core.services.data.transaction.transient_;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.transaction.IEntityProvider;

public final class TransientEntityProvider implements IEntityProvider {
    private final ICutCopyPasteService fCutCopyPasteService;

    public TransientEntityProvider(ICutCopyPasteService cutCopyPasteService) {
        fCutCopyPasteService = cutCopyPasteService;
    }

    /**
     * Pure delegation: whatever the service returns for the pair, including null, is passed back
     * unchanged.
     */
    @Override
    public IEntity getEntity(String entityTypeId, int entityId) {
        return fCutCopyPasteService.getEntity(entityTypeId, entityId);
    }
}
