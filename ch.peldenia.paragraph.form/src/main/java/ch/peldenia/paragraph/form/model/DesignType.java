/*
 * Lists the two form layouts, single and double column, each giving its display name from
 * Messages.
 */
package ch.peldenia.paragraph.form.model;

import ch.peldenia.paragraph.form.nls.Messages;

public enum DesignType {

	DOUBLE_COLUMN {
		@Override
		public String getDesignName () {
			return Messages.form69;
		}
	},
	SINGLE_COLUMN {
		@Override
		public String getDesignName () {
			return Messages.form68;
		}
	};
	
	public abstract String getDesignName ();
}
