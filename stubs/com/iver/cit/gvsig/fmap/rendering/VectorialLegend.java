// Stand-in of the host API: gives the symbol to draw each feature of a layer with.
package com.iver.cit.gvsig.fmap.rendering;

import com.hardcode.gdbms.engine.data.DataSource;
import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.ISymbol;

public interface VectorialLegend extends Legend {
	/** The symbol for feat, or null to leave it undrawn. */
	ISymbol getSymbolByFeature(IFeature feat);

	int getShapeType();

	/** Called by FLyrVect.setLegend with the layer's recordset. */
	void setDataSource(DataSource ds) throws FieldNotFoundException, DriverException;
}
