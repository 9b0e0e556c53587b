// Stand-in of the host API: a row of an edited layer with its edition status; id and values are those of the linked row.
package com.iver.cit.gvsig.fmap.edition;

import com.iver.cit.gvsig.fmap.core.IRow;

public interface IRowEdited extends IRow {
	int STATUS_ORIGINAL = 0, STATUS_MODIFIED = 1, STATUS_DELETED = 2, STATUS_ADDED = 3;

	/** STATUS_ORIGINAL (0), STATUS_MODIFIED (1), STATUS_DELETED (2) or STATUS_ADDED (3). */
	int getStatus();

	/** The row index in the layer's original source (for an added row, its index in the edited layer). */
	int getIndex();

	/** The row itself (an IFeature for vector layers). */
	IRow getLinkedRow();
}
