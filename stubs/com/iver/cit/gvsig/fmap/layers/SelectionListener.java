// Stand-in of the host API: listens to selection changes of a recordset.
package com.iver.cit.gvsig.fmap.layers;

public interface SelectionListener {
	void selectionChanged(SelectionEvent e);
}
