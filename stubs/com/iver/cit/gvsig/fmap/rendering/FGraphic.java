// Stand-in of the host API: a geometry of the graphics layer with the index of its symbol there.
package com.iver.cit.gvsig.fmap.rendering;

import java.awt.Graphics2D;

import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.ISymbol;

public class FGraphic {
	private IGeometry geom;
	private int idSymbol;

	public FGraphic(IGeometry geom, int idSymbol) {
		this.geom = geom;
		this.idSymbol = idSymbol;
	}

	public IGeometry getGeom() { return geom; }

	public int getIdSymbol() { return idSymbol; }

	public void draw(Graphics2D g, ViewPort vp, ISymbol symbol) {
		if (geom != null) geom.drawInts(g, vp, symbol);
	}
}
