// Stand-in of the host API: a geometry of the graphics layer with the index of its symbol there.
package com.iver.cit.gvsig.fmap.rendering;

import java.awt.Graphics2D;

import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.ISymbol;

public class FGraphic {
	private IGeometry geom;
	private int idSymbol;
	private Object object;

	public FGraphic(IGeometry geom, int idSymbol) {
		this.geom = geom;
		this.idSymbol = idSymbol;
	}

	public IGeometry getGeom() { return geom; }

	public void setGeom(IGeometry g) { geom = g; }

	public int getIdSymbol() { return idSymbol; }

	public void setIdSymbol(int i) { idSymbol = i; }

	/** Anything the caller wants to keep with the graphic. */
	public Object getObject() { return object; }

	public void setObject(Object o) { object = o; }

	public void draw(Graphics2D g, ViewPort vp, ISymbol symbol) {
		if (geom != null) geom.drawInts(g, vp, symbol);
	}
}
