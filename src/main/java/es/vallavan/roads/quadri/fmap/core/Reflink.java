/*
 * A 3D polyline network element, kind code 1, that carries a list of RefLinkPart entries.
 */
package es.vallavan.roads.quadri.fmap.core;

import com.iver.cit.gvsig.fmap.core.FPolyline2D;
import com.iver.cit.gvsig.fmap.core.FPolyline3D;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.GeneralPathX;

import java.util.ArrayList;

public class Reflink extends FPolyline3D implements NetElement  {
	public static final int TYPE = 1;
	private ArrayList<RefLinkPart> refLinkParts = null;
	
	// 2 & 3 dimensions
	public Reflink(GeneralPathX gpx, double[] zs, ArrayList<RefLinkPart> refLinkParts) {
		super(gpx, zs);
		this.refLinkParts = refLinkParts;
	}
	
	public Reflink(FPolyline2D line) {
		// Makes one zero z per select handler; the null parts list passed here is replaced just
		// below.
		this(new GeneralPathX(line), new double[line.getSelectHandlers().length], null);
		this.refLinkParts = new ArrayList<RefLinkPart>();
		// One part spans indices 0 to handlers minus 1, so four handlers give a part from 0 to 3.
		this.refLinkParts.add(new RefLinkPart(null, 0, line.getSelectHandlers().length-1));
	}
	
	@Override
	public int getQuadriType() {
		return TYPE;
	}
	
	@Override
	public FShape cloneFShape() {
		// The clone shares this parts list and gets a copy of the zs.
		return new Reflink((GeneralPathX)gp.clone(), 
				getZs().clone(), refLinkParts);
	}
	
	/**
	 * Checks if the reflink only contains one element
	 */
	public boolean isSingle()
	{
		// True for zero or one part; a null parts list throws here.
		if (refLinkParts.size()<=1) return true;
		else return false; 
	}

}
