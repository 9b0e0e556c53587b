// Stand-in of the host API: file helpers.
package com.iver.utiles;

import java.io.File;

public class FileUtils {
	/** The extension after the last dot of the file name, without the dot; "" when there is none. */
	public static String getFileExtension(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
