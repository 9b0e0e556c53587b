/* Stand-in of the host API: the edition state of the active view. */
package com.iver.cit.gvsig;

import com.iver.andami.PluginServices;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.LayersIterator;
import com.iver.cit.gvsig.project.documents.view.gui.IView;

public class EditionUtilities {
    /** No view, or no layer of the view is edited. */
    public static final int EDITION_STATUS_NO_EDITION = 0;
    /** Exactly one layer of the view is active, and it is a vector layer being edited. */
    public static final int EDITION_STATUS_ONE_VECTORIAL_LAYER_ACTIVE_AND_EDITABLE = 1;
    /** Some layer is edited, but the active layers are not exactly one edited vector layer. */
    public static final int EDITION_STATUS_OTHER = 2;

    public static int getEditionStatus() {
        IWindow w = PluginServices.getMDIManager().getActiveWindow();
        if (!(w instanceof IView) || ((IView) w).getMapControl() == null)
            return EDITION_STATUS_NO_EDITION;
        FLayers root = ((IView) w).getMapControl().getMapContext().getLayers();
        boolean editing = false;
        for (LayersIterator it = new LayersIterator(root); it.hasNext();)
            editing |= it.nextLayer().isEditing();
        if (!editing)
            return EDITION_STATUS_NO_EDITION;
        FLayer[] actives = root.getActives();
        if (actives.length == 1 && actives[0] instanceof FLyrVect && actives[0].isEditing())
            return EDITION_STATUS_ONE_VECTORIAL_LAYER_ACTIVE_AND_EDITABLE;
        return EDITION_STATUS_OTHER;
    }
}
