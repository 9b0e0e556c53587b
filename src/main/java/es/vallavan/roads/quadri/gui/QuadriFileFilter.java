/*
 * Chooser filter that shows every directory, so the user can browse into it. It also shows any
 * file whose lower-cased extension is one of four Quadri extensions. Its description comes from
 * the plugin's translated text.
 */
package es.vallavan.roads.quadri.gui;

import com.iver.andami.PluginServices;
import com.iver.utiles.FileUtils;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter personalizado para discriminar ficheros solo reconocidos por QuadriFileDriver.
 * 
 *
 */
public class QuadriFileFilter extends FileFilter {
	public ArrayList<String> supportedExtensions = null;
	
	public QuadriFileFilter()
	{
		supportedExtensions = new ArrayList<String>();
		supportedExtensions.add("gdd");
		supportedExtensions.add("gdh");
		supportedExtensions.add("gdi");
		supportedExtensions.add("gdn");
	}
	
	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		
		String extension = FileUtils.getFileExtension(f);
		// Lower-casing makes the match case-insensitive, so DATA.GDI is accepted like data.gdi.
		if (supportedExtensions.contains(extension.toLowerCase()))
				return true;
		
		return false;
	}
	
	public String getDescription()
	{
		return PluginServices.getText(this, "quadri_file_description");
	}
}
