/*
 * Selection tool that works as the inherited one but shows its own localized name and answers to
 * the key _selectionRefLink.
 */
package es.vallavan.roads.quadri.gui.cad.tools;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.gui.cad.tools.SelectionCADTool;

public class SelectRefLinkCadTool extends SelectionCADTool {

	public SelectRefLinkCadTool() {
		super();
	}

	public String getName() {
		return PluginServices.getText(this,"selection_");
	}

	public String toString() {
		return "_selectionRefLink";
	}

}
