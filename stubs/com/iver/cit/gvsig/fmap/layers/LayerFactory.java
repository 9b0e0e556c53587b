// Stand-in of the host API: access to the driver manager.
package com.iver.cit.gvsig.fmap.layers;

public class LayerFactory {
	private static final DriverManager DM = new DriverManager();

	public static DriverManager getDM() { return DM; }
}
