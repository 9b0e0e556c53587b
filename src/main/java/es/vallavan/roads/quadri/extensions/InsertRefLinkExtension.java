/*
 * Registers three reference-link CAD tools at startup, starts the one named by the action command,
 * and shows its menu entries only when the layer being edited is a FlyrQuadri with network
 * elements selected. isVisible stores the active view and its map control in fields, and execute
 * later passes that stored map control to the edition manager. The insert tool is also kept so
 * that isVisible can test the layer's shape type with it.
 */
package es.vallavan.roads.quadri.extensions;

import com.iver.andami.PluginServices;
import com.iver.andami.messages.NotificationManager;
import com.iver.andami.plugins.Extension;
import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.EditionUtilities;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.MapControl;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.project.documents.view.gui.View;

import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;
import es.vallavan.roads.quadri.gui.cad.tools.InsertRefLinkCadTool;
import es.vallavan.roads.quadri.gui.cad.tools.JoinRefLinkCadTool;
import es.vallavan.roads.quadri.gui.cad.tools.SelectRefLinkCadTool;

/**
 * Extension that executes the cad tool that allows the insertion of reflinks
 */
@SuppressWarnings("serial")
public class InsertRefLinkExtension extends Extension{

    /**
     * Assigned only in isVisible, together with mapControl below.
     */
    private View vista;
    private MapControl mapControl;
    private InsertRefLinkCadTool tool;

    @Override
    public void execute(String actionCommand) {
        CADExtension.initFocus();
        // These three keys are the ones registered in initialize; any other command skips
        // activation but still reaches the menu refresh below.
        if(actionCommand.equals("_insertRefLink") || actionCommand.equals("_joinRefLink") || actionCommand.equals("_selectionRefLink")){
            CADExtension.setCADTool(actionCommand,true);
            CADExtension.getEditionManager().setMapControl(mapControl);
        }
        CADExtension.getCADToolAdapter().configureMenu();
    }

    @Override
    public void initialize() {
        // Kept in a field because isVisible checks shape-type applicability through this tool for
        // all three commands.
        tool = new InsertRefLinkCadTool();
        CADExtension.addCADTool("_insertRefLink", tool);
        CADExtension.addCADTool("_joinRefLink", new JoinRefLinkCadTool());
        CADExtension.addCADTool("_selectionRefLink", new SelectRefLinkCadTool());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        try {
			// Exits before the active window is cast, so the cast below runs only while one
			// editable vector layer is active.
			if (EditionUtilities.getEditionStatus() != EditionUtilities.EDITION_STATUS_ONE_VECTORIAL_LAYER_ACTIVE_AND_EDITABLE)
                return false;
			 vista = (View) PluginServices.getMDIManager().getActiveWindow();
			mapControl = vista.getMapControl();
			if (CADExtension.getEditionManager().getActiveLayerEdited() == null)
                 return false;
			FLyrVect lv = (FLyrVect) CADExtension.getEditionManager().getActiveLayerEdited().getLayer();

            // A layer whose shape type the insert tool rejects hides the join and select tools as
            // well.
            if (!tool.isApplicable(lv.getShapeType()))
                return false;

            // Any vector layer that is not a FlyrQuadri falls through to false, even when the tool
            // applies to its shape type.
            if(lv instanceof FlyrQuadri){
                return ((FlyrQuadri) lv).isNetElementsSelected();
            }

            return false;
		} catch (DriverException e) {
			NotificationManager.addError(e.getMessage(), e);
		}

        return false;
    }
}
