// Stand-in of the host API: the selection of a recordset changed.
package com.iver.cit.gvsig.fmap.layers;

public class SelectionEvent {
	private final SelectableDataSource source;

	public SelectionEvent(SelectableDataSource source) {
		this.source = source;
	}

	public SelectableDataSource getSource() { return source; }
}
