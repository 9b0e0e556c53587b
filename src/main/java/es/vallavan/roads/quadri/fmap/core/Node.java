/*
 * A 3D point network element, kind code 0, that also keeps the list of Value ids given to
 * addRefLinks.
 */
package es.vallavan.roads.quadri.fmap.core;

import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.core.FPoint3D;
import com.iver.cit.gvsig.fmap.core.FShape;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class Node extends FPoint3D implements NetElement {
	public static final int TYPE = 0;
	
	// 2 & 3 dimensones
	public Node(double x, double y, double z) {
		super(x, y, z);
	}

	/**
	 * Takes x and y from the point and sets z to 0.
	 */
	public Node(Point2D p) {
		super(p.getX(), p.getY(), 0);
	}
	
	public ArrayList<Value> refLinkIds = null;
	/**
	 * Keeps the given list itself, so later changes to that list show through this node.
	 */
	public void addRefLinks(ArrayList<Value> refLinkIds) {
		this.refLinkIds = refLinkIds;
	}
	
	public int getRefLinksSize() {
		if (refLinkIds == null) return 0;
		else return refLinkIds.size();
	}
	
	/**
	 * Needs getRefLinksSize() above i; with no list set this throws.
	 */
	public Value getRefLinkAt(int i) {
		return refLinkIds.get(i);
	}
	
	/**
	 * The copy gets the same x, y and first z, but no ref link list.
	 */
	public FShape cloneFShape() {
		return new Node(p.getX(), p.getY(), getZs()[0]);
	}

	@Override
	public int getQuadriType() {
		return TYPE;
	}
}
