// Stand-in of the host API: a legend drawing every feature with one symbol.
package com.iver.cit.gvsig.fmap.rendering;

import com.hardcode.gdbms.engine.data.DataSource;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.ISymbol;

public class SingleSymbolLegend implements VectorialLegend {
	private ISymbol symbol;
	private final int shapeType;

	public SingleSymbolLegend(int shapeType, ISymbol symbol) {
		this.shapeType = shapeType;
		this.symbol = symbol;
	}

	public ISymbol getSymbolByFeature(IFeature feat) { return symbol; }

	public ISymbol getDefaultSymbol() { return symbol; }

	public void setDefaultSymbol(ISymbol s) { symbol = s; }

	public int getShapeType() { return shapeType; }

	public void setDataSource(DataSource ds) {}
}
