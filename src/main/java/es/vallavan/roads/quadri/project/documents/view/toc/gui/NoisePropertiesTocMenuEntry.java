/*
 * Adds a table-of-contents context menu entry that opens the noise properties dialog for a quadri
 * layer. isVisible shows it only on branch nodes holding an FlyrQuadri, isEnabled requires exactly
 * one selected layer, and execute opens the dialog on the active view's map context.
 */
package es.vallavan.roads.quadri.project.documents.view.toc.gui;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.project.documents.view.gui.IView;
import com.iver.cit.gvsig.project.documents.view.toc.AbstractTocContextMenuAction;
import com.iver.cit.gvsig.project.documents.view.toc.ITocItem;

import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;

public class NoisePropertiesTocMenuEntry extends AbstractTocContextMenuAction {

    public void execute(ITocItem item, FLayer[] selectedItems) {

        // The cast relies on isVisible having shown this entry only for FlyrQuadri nodes; an
        // unavailable layer returns without opening anything.
        FlyrQuadri lyr = (FlyrQuadri) getNodeLayer(item);
        
        if (!lyr.isAvailable()) {
            return;
        }
        
        IView view = (IView) PluginServices.getMDIManager().getActiveWindow();
        // The active window is taken to be a view, and its map context is passed to the dialog to
        // redraw after a legend is applied.
        PluginServices.getMDIManager().addWindow(new NoisePropertiesWindow(view.getMapControl().getMapContext(), lyr));
        
    }

    public boolean isEnabled(ITocItem item, FLayer[] selectedItems) {            
         if (selectedItems.length == 1) {
            return true;
        }
                
        return false;
        
    }

    public boolean isVisible(ITocItem item, FLayer[] selectedItems) {
        
        if (isTocItemBranch(item)) {
            FLayer lyr = getNodeLayer(item);
            if (lyr instanceof FlyrQuadri)
                return true;
        }
        return false;
                        
    }

    public String getText() {
        return PluginServices.getText(this, "quadri_noise_properties");
    }

    public int getGroupOrder() {
        return 20;
    }

    public int getOrder() {
        return 0;
    }

}
