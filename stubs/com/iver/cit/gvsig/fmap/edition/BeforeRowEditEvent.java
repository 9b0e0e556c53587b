// Stand-in of the host API: sent to IEditionListeners around a row change.
package com.iver.cit.gvsig.fmap.edition;

public class BeforeRowEditEvent extends EditionEvent {
	private final long numRow;

	public BeforeRowEditEvent(Object source, long numRow) {
		super(source);
		this.numRow = numRow;
	}

	public long getNumRow() { return numRow; }
}
