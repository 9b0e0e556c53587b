package es.vallavan.roads.quadri.fmap.core;

/**
 * One part of a Reflink: the index of the part in its net element (null for a part that is not
 * stored yet) and the range of the reflink's vertices it covers.
 */
public class RefLinkPart {
	private Long partIndex;
	private int firstPointIndex;
	private int pointIndexEnd;

	public RefLinkPart(Long partIndex, int firstPointIndex, int pointIndexEnd) {
		this.partIndex = partIndex;
		this.firstPointIndex = firstPointIndex;
		this.pointIndexEnd = pointIndexEnd;
	}
}
