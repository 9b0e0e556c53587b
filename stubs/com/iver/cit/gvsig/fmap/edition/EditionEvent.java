// Stand-in of the host API: an edition change of a source.
package com.iver.cit.gvsig.fmap.edition;

public class EditionEvent {
	public static final int CHANGE_TYPE_ADD = 0, CHANGE_TYPE_MODIFY = 1, CHANGE_TYPE_DELETE = 2;
	private final Object source;
	private final int changeType;

	public EditionEvent(Object source, int changeType) {
		this.source = source;
		this.changeType = changeType;
	}

	/** The edited source (a VectorialEditableAdapter). */
	public Object getSource() { return source; }

	/** CHANGE_TYPE_ADD, CHANGE_TYPE_MODIFY or CHANGE_TYPE_DELETE. */
	public int getChangeType() { return changeType; }
}
