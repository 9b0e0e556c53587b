package es.vallavan.roads.quadri.gui.preferencespage;

import java.awt.Color;

/**
 * Process-wide preference holder. The only instance is created when the class loads. The fields
 * keep their defaults until a setter is called.
 */
public class QuadriPreferences {
	
	private static QuadriPreferences quadriPreferences= null;
	
	private Color refLinkElementsColor = Color.BLUE;

	/**
	 * @return Returns the refLinkElementsColor.
	 */
	public Color getRefLinkElementsColor() {
		return refLinkElementsColor;
	}

	/**
	 * @param refLinkElementsColor The refLinkElementsColor to set.
	 */
	public void setRefLinkElementsColor(Color refLinkElementsColor) {
		this.refLinkElementsColor = refLinkElementsColor;
	}

	private boolean isDriverInMemory = true;
	
	private boolean isZoomToSelectedLocational = true;
	
	private Color nodeElementsColor = Color.RED;
	
	static {
		// Eager creation means getSingleton never returns null and needs no locking.
		quadriPreferences = new QuadriPreferences();
	}
	
	/**
	 * Private, so the static initializer is the only place an instance is made.
	 */
	private QuadriPreferences(){
		
	}
	
	public static QuadriPreferences getSingleton() {
		return quadriPreferences;
	}
	
	/**
	 * @return Returns the isDriverInMemory.
	 */
	public boolean isDriverInMemory() {
		return isDriverInMemory;
	}

	/**
	 * @param isDriverInMemory The isDriverInMemory to set.
	 */
	public void setDriverInMemory(boolean isDriverInMemory) {
		this.isDriverInMemory = isDriverInMemory;
	}

	/**
	 * @return Returns the isZoomToSelectedLocational.
	 */
	public boolean isZoomToSelectedLocational() {
		return isZoomToSelectedLocational;
	}

	/**
	 * @param isZoomToSelectedLocational The isZoomToSelectedLocational to set.
	 */
	public void setZoomToSelectedLocational(boolean isZoomToSelectedLocational) {
		this.isZoomToSelectedLocational = isZoomToSelectedLocational;
	}

	/**
	 * @return Returns the nodeElementsColor.
	 */
	public Color getNodeElementsColor() {
		return nodeElementsColor;
	}

	/**
	 * @param nodeElementsColor The nodeElementsColor to set.
	 */
	public void setNodeElementsColor(Color nodeElementsColor) {
		this.nodeElementsColor = nodeElementsColor;
	}
	
	
	
	
}
