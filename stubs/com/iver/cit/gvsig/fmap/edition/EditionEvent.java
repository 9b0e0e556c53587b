// Stand-in of the host API: an edition change of a source.
package com.iver.cit.gvsig.fmap.edition;

public class EditionEvent {
	private final Object source;

	public EditionEvent(Object source) {
		this.source = source;
	}

	/** The edited source (a VectorialEditableAdapter). */
	public Object getSource() { return source; }
}
