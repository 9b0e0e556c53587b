package es.vallavan.roads.quadri.gui.cad.tools;

import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.fmap.DriverException;

import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;

/**
 * Helpers shared by the Quadri CAD tools.
 */
public class ToolUtils {

	/**
	 * @return the driver of the Quadri layer being edited.
	 */
	public static QuadriFileDriver getDriver() throws DriverException {
		return ((FlyrQuadri) CADExtension.getEditionManager().getActiveLayerEdited().getLayer()).getDriver();
	}
}
