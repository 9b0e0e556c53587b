// Stand-in of the host API: a vector layer (source, shape type, legend); setEditing(true) puts a
// VectorialEditableAdapter over its source, setEditing(false) puts the original source back.
package com.iver.cit.gvsig.fmap.layers;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.cresques.cts.IProjection;

import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.ISymbol;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;
import com.iver.cit.gvsig.fmap.edition.EditionException;
import com.iver.cit.gvsig.fmap.edition.VectorialEditableAdapter;
import com.iver.cit.gvsig.fmap.layers.layerOperations.AlphanumericData;
import com.iver.cit.gvsig.fmap.rendering.LegendFactory;
import com.iver.cit.gvsig.fmap.rendering.VectorialLegend;

public class FLyrVect extends FLyrDefault implements AlphanumericData {
	private ReadableVectorial source;
	private VectorialLegend legend;

	public void setSource(ReadableVectorial rv) { source = rv; }

	/** The source; a VectorialEditableAdapter while editing. */
	public ReadableVectorial getSource() { return source; }

	/** The source's recordset (the same one, with the same selection, while editing). */
	public SelectableDataSource getRecordset() throws DriverException {
		if (source == null) throw new DriverException("Layer " + getName() + " has no source");
		return source.getRecordset();
	}

	public int getShapeType() throws DriverException {
		if (source == null) throw new DriverException("Layer " + getName() + " has no source");
		return source.getShapeType();
	}

	/** Gives the legend the recordset (an interval legend finds its field there) and redraws. */
	public void setLegend(VectorialLegend r) throws DriverException, FieldNotFoundException {
		if (r != null && source != null && source.getRecordset() != null) {
			try {
				r.setDataSource(source.getRecordset());
			} catch (com.hardcode.gdbms.engine.data.driver.DriverException e) {
				throw new DriverException(e);
			}
		}
		legend = r;
		invalidateMap();
	}

	public VectorialLegend getLegend() { return legend; }

	public Rectangle2D getFullExtent() throws DriverException {
		return source == null ? null : source.getFullExtent();
	}

	/** Draws each feature of the source's feature iterator with the legend's symbol for it. */
	public void draw(Graphics2D g, ViewPort vp) throws DriverException {
		if (!isVisible() || source == null) return;
		VectorialLegend l = legend != null ? legend : LegendFactory.createSingleSymbolLegend(getShapeType());
		IProjection p = getProjection();
		String epsg = p == null ? "" : p.getAbrev().substring(p.getAbrev().indexOf(':') + 1);
		IFeatureIterator it = source.getFeatureIterator(vp.getAdjustedExtent(), epsg);
		try {
			while (it.hasNext()) {
				IFeature f = it.next();
				if (f == null || f.getGeometry() == null) continue;
				ISymbol s = l.getSymbolByFeature(f);
				if (s != null) f.getGeometry().drawInts(g, vp, s);
			}
		} finally {
			it.closeIterator();
		}
	}

	/**
	 * true: the source becomes a VectorialEditableAdapter over the current source; false: the
	 * original source comes back (unsaved edits are dropped; save first with
	 * VectorialEditableAdapter.stopEdition). Fires editionChanged either way.
	 */
	public void setEditing(boolean editing) throws EditionException {
		if (editing && !(source instanceof VectorialEditableAdapter)) {
			try {
				source = new VectorialEditableAdapter(source);
			} catch (DriverException e) {
				throw new EditionException(e);
			}
		} else if (!editing && source instanceof VectorialEditableAdapter) {
			source = ((VectorialEditableAdapter) source).getOriginalAdapter();
		}
		super.setEditing(editing);
	}
}
