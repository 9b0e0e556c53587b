/* Stand-in of the host API: starts and stops the edition of vector layers and tells which edited
 * layer is active (in the active view's map, or the MapControl given to setMapControl when no
 * view is active).
 */
package com.iver.cit.gvsig;

import com.iver.andami.PluginServices;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.fmap.MapControl;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.drivers.VectorialDriver;
import com.iver.cit.gvsig.fmap.edition.EditionException;
import com.iver.cit.gvsig.fmap.edition.IWriteable;
import com.iver.cit.gvsig.fmap.edition.IWriter;
import com.iver.cit.gvsig.fmap.edition.VectorialEditableAdapter;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;
import com.iver.cit.gvsig.layers.VectorialLayerEdited;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

import java.util.IdentityHashMap;
import java.util.Map;

public class EditionManager {
    private MapControl mapControl;
    private final Map<FLayer, VectorialLayerEdited> edited = new IdentityHashMap<FLayer, VectorialLayerEdited>();

    public void setMapControl(MapControl mapControl) {
        this.mapControl = mapControl;
    }

    /** The active view's MapControl, else the one given to setMapControl. */
    public MapControl getMapControl() {
        IWindow w = PluginServices.getMDIManager().getActiveWindow();
        if (w instanceof IView && ((IView) w).getMapControl() != null)
            return ((IView) w).getMapControl();
        return mapControl;
    }

    /** The first active vector layer being edited in the map, or null. */
    public synchronized VectorialLayerEdited getActiveLayerEdited() {
        MapControl mc = getMapControl();
        if (mc == null)
            return null;
        for (FLayer l : mc.getMapContext().getLayers().getActives())
            if (l instanceof FLyrVect && l.isEditing())
                return getLayerEdited(l);
        return null;
    }

    /** The edition state of a layer being edited (null for a layer that is not). */
    public synchronized VectorialLayerEdited getLayerEdited(FLayer layer) {
        if (!(layer instanceof FLyrVect) || !layer.isEditing())
            return null;
        VectorialLayerEdited vle = edited.get(layer);
        if (vle == null)
            edited.put(layer, vle = new VectorialLayerEdited((FLyrVect) layer));
        return vle;
    }

    /**
     * Puts the layer in edition (its source becomes a VectorialEditableAdapter and its layer
     * listeners hear editionChanged), makes it the only active layer of its map and the selection
     * tool the current CAD tool.
     */
    public VectorialLayerEdited startEditing(FLyrVect layer) throws EditionException {
        if (!layer.isEditing())
            layer.setEditing(true);
        MapContext mc = layer.getMapContext();
        if (mc != null)
            mc.getLayers().setAllActives(false);
        layer.setActive(true);
        CADExtension.setCADTool("_selection", true);
        return getLayerEdited(layer);
    }

    /**
     * Ends the edition. With save, every edited row goes through the writer of the layer's driver
     * (VectorialEditableAdapter.stopEdition(driver.getWriter())); a driver without a writer throws
     * EditionException and the layer stays in edition. Without save the edits are dropped. The
     * selection is cleared and the map redrawn.
     */
    public synchronized void stopEditing(FLyrVect layer, boolean save) throws EditionException {
        if (!layer.isEditing() || !(layer.getSource() instanceof VectorialEditableAdapter))
            return;
        VectorialEditableAdapter vea = (VectorialEditableAdapter) layer.getSource();
        if (save) {
            VectorialDriver driver = vea.getDriver();
            IWriter writer = driver instanceof IWriteable ? ((IWriteable) driver).getWriter() : null;
            if (writer == null)
                throw new EditionException("The driver of layer " + layer.getName() + " cannot save");
            vea.stopEdition(writer);
        }
        layer.setEditing(false);
        edited.remove(layer);
        SelectableDataSource rs = layer.getSource() == null ? null : layer.getSource().getRecordset();
        if (rs != null)
            rs.clearSelection();
        if (layer.getMapContext() != null)
            layer.getMapContext().invalidate();
    }
}
