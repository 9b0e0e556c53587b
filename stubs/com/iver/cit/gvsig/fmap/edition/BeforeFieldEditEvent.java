// Stand-in of the host API: sent to IEditionListeners around a field (column) change.
package com.iver.cit.gvsig.fmap.edition;

public class BeforeFieldEditEvent extends EditionEvent {
	private final int numField;

	public BeforeFieldEditEvent(Object source, int numField) {
		super(source);
		this.numField = numField;
	}

	public int getNumField() { return numField; }
}
