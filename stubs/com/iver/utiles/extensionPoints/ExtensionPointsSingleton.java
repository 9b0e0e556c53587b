// Stand-in of the host API: the application's shared ExtensionPoints.
package com.iver.utiles.extensionPoints;

public class ExtensionPointsSingleton extends ExtensionPoints {
	private static final ExtensionPointsSingleton INSTANCE = new ExtensionPointsSingleton();

	public static ExtensionPoints getInstance() { return INSTANCE; }
}
