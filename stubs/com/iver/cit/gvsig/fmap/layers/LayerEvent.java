// Stand-in of the host API: a change of a layer's name, visibility, activation or edition state.
package com.iver.cit.gvsig.fmap.layers;

public class LayerEvent {
	public static final int NAME_CHANGED = 0, VISIBILITY_CHANGED = 1, ACTIVATION_CHANGED = 2, EDITION_CHANGED = 3;
	private final FLayer source;
	private final int eventType;

	public LayerEvent(FLayer source, int eventType) {
		this.source = source;
		this.eventType = eventType;
	}

	/** The layer that changed. */
	public FLayer getSource() { return source; }

	public int getEventType() { return eventType; }
}
