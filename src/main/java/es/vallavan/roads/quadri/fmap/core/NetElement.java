/*
 * Marks a 3D shape as a network element and reports its kind code.
 */
package es.vallavan.roads.quadri.fmap.core;

import com.iver.cit.gvsig.fmap.core.FShape3D;

public interface NetElement extends FShape3D{
	public int getQuadriType();
}
