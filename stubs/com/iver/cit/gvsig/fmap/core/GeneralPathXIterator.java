// Stand-in of the host API: the PathIterator of a GeneralPathX (optionally transformed).
package com.iver.cit.gvsig.fmap.core;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public class GeneralPathXIterator implements PathIterator {
	private static final int[] COORDS = {2, 2, 4, 6, 0};
	private final GeneralPathX path;
	private final AffineTransform at;
	private int typeIdx, coordIdx;

	public GeneralPathXIterator(GeneralPathX path, AffineTransform at) {
		this.path = path;
		this.at = at;
	}

	public int getWindingRule() { return path.windingRule; }

	public boolean isDone() { return typeIdx >= path.numTypes; }

	public void next() { coordIdx += COORDS[path.types[typeIdx++]]; }

	public int currentSegment(double[] c) {
		int t = path.types[typeIdx], n = COORDS[t];
		System.arraycopy(path.coords, coordIdx, c, 0, n);
		if (at != null && n > 0) at.transform(c, 0, c, 0, n / 2);
		return t;
	}

	public int currentSegment(float[] c) {
		double[] d = new double[6];
		int t = currentSegment(d);
		for (int i = 0; i < 6; i++) c[i] = (float) d[i];
		return t;
	}
}
