// Stand-in of the host API: a legend choosing the symbol by the interval the feature's field value is in.
package com.iver.cit.gvsig.fmap.rendering;

import java.awt.Color;
import java.util.ArrayList;

import com.hardcode.gdbms.engine.data.DataSource;
import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.ISymbol;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;

public class VectorialIntervalLegend implements VectorialLegend {
	private int shapeType;
	private String fieldName;
	private int fieldId = -1;
	private final ArrayList<IInterval> intervals = new ArrayList<IInterval>();
	private final ArrayList<FSymbol> symbols = new ArrayList<FSymbol>();
	private ISymbol defaultSymbol;
	private boolean useDefaultSymbol = true;

	public VectorialIntervalLegend(int shapeType) {
		this.shapeType = shapeType;
		defaultSymbol = new FSymbol(shapeType, Color.GRAY);
	}

	public int getShapeType() { return shapeType; }

	/** The classifying field ("parent.child" for a sub-field of a complex value). */
	public String getFieldName() { return fieldName; }

	public void setFieldName(String name) {
		fieldName = name;
		fieldId = -1;
	}

	/** Finds the field (of "parent" for "parent.child") in ds; throws when it has no field of that name. */
	public void setDataSource(DataSource ds) throws FieldNotFoundException, DriverException {
		fieldId = -1;
		if (fieldName == null) return;
		fieldId = ds.getFieldIndexByName(fieldName);
		if (fieldId < 0 && fieldName.indexOf('.') > 0) fieldId = ds.getFieldIndexByName(fieldName.substring(0, fieldName.indexOf('.')));
		if (fieldId < 0) throw new FieldNotFoundException(fieldName);
	}

	/** Adds an interval with its symbol (replaces the symbol of an equal interval). */
	public void addSymbol(IInterval interval, FSymbol symbol) {
		int i = intervals.indexOf(interval);
		if (i >= 0) symbols.set(i, symbol);
		else {
			intervals.add(interval);
			symbols.add(symbol);
		}
	}

	public void clear() {
		intervals.clear();
		symbols.clear();
	}

	public IInterval[] getIntervals() { return intervals.toArray(new IInterval[0]); }

	/** The first interval (in the order added) that holds v, or null. */
	public IInterval getInterval(Value v) {
		for (IInterval i : intervals) if (i.isInInterval(v)) return i;
		return null;
	}

	/** The symbol of interval, or null (also for a null interval). */
	public FSymbol getSymbolByInterval(IInterval interval) {
		int i = interval == null ? -1 : intervals.indexOf(interval);
		return i < 0 ? null : symbols.get(i);
	}

	/** The default symbol, or null when it is not used. */
	public ISymbol getDefaultSymbol() { return useDefaultSymbol ? defaultSymbol : null; }

	private ISymbol symbolFor(Value v) {
		FSymbol s = getSymbolByInterval(getInterval(v));
		return s != null ? s : getDefaultSymbol();
	}

	/** By the feature's attribute at the field found in setDataSource; the default symbol when outside every interval. */
	public ISymbol getSymbolByFeature(IFeature feat) {
		Value[] att = feat.getAttributes();
		return symbolFor(fieldId >= 0 && att != null && fieldId < att.length ? att[fieldId] : null);
	}
}
