// Stand-in of the host API: a row with a geometry.
package com.iver.cit.gvsig.fmap.core;

public interface IFeature extends IRow {
	IGeometry getGeometry();

	void setGeometry(IGeometry geom);
}
