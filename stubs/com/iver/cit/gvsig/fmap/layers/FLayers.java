// Stand-in of the host API: a group of layers (the map's root, or a group inside it).
package com.iver.cit.gvsig.fmap.layers;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.ViewPort;

public class FLayers extends FLyrDefault {
	private final ArrayList<FLayer> layers = new ArrayList<FLayer>();

	public FLayers() {
	}

	public FLayers(MapContext mc, FLayers parent) {
		setMapContext(mc);
		setParentLayer(parent);
	}

	/** Adds on top; when the map has no extent yet it zooms to the layer. */
	public void addLayer(FLayer layer) { addLayer(layers.size(), layer); }

	public void addLayer(int pos, FLayer layer) {
		if (layer == null) return;
		layers.add(pos, layer);
		layer.setParentLayer(this);
		MapContext mc = getMapContext();
		if (mc != null && mc.getViewPort().getExtent() == null) {
			try {
				Rectangle2D r = layer.getFullExtent();
				if (r != null) mc.getViewPort().setExtent(r);
			} catch (DriverException e) {
				e.printStackTrace();
			}
		}
		invalidateMap();
	}

	public int getLayersCount() { return layers.size(); }

	public FLayer getLayer(int i) { return layers.get(i); }

	/** The direct child called name, or null. */
	public FLayer getLayer(String name) {
		for (FLayer l : layers) if (name.equals(l.getName())) return l;
		return null;
	}

	/** The active layers of this group and of the groups inside it. */
	public FLayer[] getActives() {
		ArrayList<FLayer> res = new ArrayList<FLayer>();
		for (FLayer l : layers) {
			if (l.isActive()) res.add(l);
			if (l instanceof FLayers) for (FLayer a : ((FLayers) l).getActives()) res.add(a);
		}
		return res.toArray(new FLayer[0]);
	}

	public void setAllActives(boolean active) {
		for (FLayer l : layers) {
			l.setActive(active);
			if (l instanceof FLayers) ((FLayers) l).setAllActives(active);
		}
	}

	/** The union of the children's extents (null when none has one). */
	public Rectangle2D getFullExtent() throws DriverException {
		Rectangle2D res = null;
		for (FLayer l : layers) {
			Rectangle2D r = l.getFullExtent();
			// A layer without geometries has no size; it takes no part in the union.
			if (r == null || (r.getWidth() <= 0 && r.getHeight() <= 0)) continue;
			if (res == null) res = (Rectangle2D) r.clone();
			else res.add(r);
		}
		return res;
	}

	/** Draws the visible children, the first one at the bottom; a failing child is reported and skipped. */
	public void draw(Graphics2D g, ViewPort vp) {
		if (!isVisible()) return;
		for (FLayer l : new ArrayList<FLayer>(layers)) {
			if (!l.isVisible()) continue;
			try {
				l.draw(g, vp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
