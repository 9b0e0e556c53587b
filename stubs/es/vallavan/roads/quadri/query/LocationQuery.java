// Replacement of the Quadri client library: the location part of a query (this replacement knows no area filter).
package es.vallavan.roads.quadri.query;

public class LocationQuery {
	private boolean selectAll;

	/** true: every location; false: no location, so a query gives nothing. */
	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}

	public boolean isSelectAll() {
		return selectAll;
	}
}
