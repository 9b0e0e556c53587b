// Stand-in of the host API: sent to IEditionListeners around a field (column) change.
package com.iver.cit.gvsig.fmap.edition;

public class AfterFieldEditEvent extends EditionEvent {
	private final int numField;

	public AfterFieldEditEvent(Object source, int numField) {
		super(source);
		this.numField = numField;
	}

	public int getNumField() { return numField; }
}
