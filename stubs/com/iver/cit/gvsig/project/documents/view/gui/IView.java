/* Stand-in of the host API: a window showing a map. */
package com.iver.cit.gvsig.project.documents.view.gui;

import com.iver.cit.gvsig.fmap.MapControl;

public interface IView {
    MapControl getMapControl();
}
