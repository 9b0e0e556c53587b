// Stand-in of the host API: walks the layers inside a layer (groups and their children, depth first).
package com.iver.cit.gvsig.fmap.layers;

import java.util.ArrayList;
import java.util.Iterator;

public class LayersIterator implements Iterator<FLayer> {
	private final ArrayList<FLayer> all = new ArrayList<FLayer>();
	private int pos;

	/** Every layer below layer (a plain layer yields only itself). */
	public LayersIterator(FLayer layer) {
		if (layer instanceof FLayers) collect((FLayers) layer);
		else if (layer != null) all.add(layer);
	}

	private void collect(FLayers group) {
		for (int i = 0; i < group.getLayersCount(); i++) {
			FLayer l = group.getLayer(i);
			all.add(l);
			if (l instanceof FLayers) collect((FLayers) l);
		}
	}

	public boolean hasNext() { return pos < all.size(); }

	public FLayer next() { return all.get(pos++); }

	public FLayer nextLayer() { return next(); }

	public void remove() { throw new UnsupportedOperationException(); }
}
