// Stand-in of the host API: graphics drawn over the map, each with a symbol from this layer's symbol list.
package com.iver.cit.gvsig.fmap.layers;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.ISymbol;
import com.iver.cit.gvsig.fmap.rendering.FGraphic;

public class GraphicLayer extends FLyrDefault {
	private final ArrayList<ISymbol> symbols = new ArrayList<ISymbol>();
	private final ArrayList<FGraphic> graphics = new ArrayList<FGraphic>();

	/** Adds a symbol and returns its index (what an FGraphic refers to). */
	public synchronized int addSymbol(ISymbol s) {
		symbols.add(s);
		return symbols.size() - 1;
	}

	public synchronized ISymbol getSymbol(int i) { return i >= 0 && i < symbols.size() ? symbols.get(i) : null; }

	public synchronized void addGraphic(FGraphic g) { graphics.add(g); }

	public synchronized int getNumGraphics() { return graphics.size(); }

	public synchronized FGraphic getGraphic(int i) { return graphics.get(i); }

	/** Removes the graphics (the symbols stay). */
	public synchronized void clearAllGraphics() { graphics.clear(); }

	public synchronized Rectangle2D getFullExtent() {
		Rectangle2D res = null;
		for (FGraphic g : graphics) {
			Rectangle2D r = g.getGeom() == null ? null : g.getGeom().getBounds2D();
			if (r == null) continue;
			if (res == null) res = (Rectangle2D) r.clone();
			else res.add(r);
		}
		return res;
	}

	public synchronized void draw(Graphics2D g, ViewPort vp) {
		if (!isVisible()) return;
		for (FGraphic gr : graphics) {
			ISymbol s = getSymbol(gr.getIdSymbol());
			if (s != null) gr.draw(g, vp, s);
		}
	}
}
