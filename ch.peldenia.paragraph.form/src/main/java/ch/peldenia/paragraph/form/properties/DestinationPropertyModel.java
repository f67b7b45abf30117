/*
 * Holds the target id of a navigation link while it is being edited and writes it back to the link
 * inside an update transaction.
 */
package ch.peldenia.paragraph.form.properties;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class DestinationPropertyModel implements IGubModel<DestinationPropertyModel, INavigationLink> {

	
	private int fTargetId;

	
	public DestinationPropertyModel(int linkId) {
		fTargetId= linkId;
	}

	/**
	 * Writes the held id as the link's "NavigationPageContent" target within the given
	 * transaction.
	 */
	@Override
	public void apply(IUpdateTransaction trx, INavigationLink domainObj) {
		domainObj.changeTarget(trx,"NavigationPageContent",fTargetId);			
	}

	/**
	 * Returns a separate instance, so a later setTargetId on the copy leaves this one unchanged.
	 */
	@Override
	public DestinationPropertyModel getCopy() {
		return new DestinationPropertyModel(fTargetId);	
	}

	public int getTargetId(){
		return fTargetId;
	}

	/**
	 * Compares only the target id; two models with the same id count as identical.
	 */
	@Override
	public boolean isIdentical(DestinationPropertyModel t){
		if (getTargetId()==t.getTargetId()){
			return true;
		}
		return false;
	}
	
	public void setTargetId(int targetId){
		fTargetId = targetId;
	}
}
