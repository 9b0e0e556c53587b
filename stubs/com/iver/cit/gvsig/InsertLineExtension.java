/* Stand-in of the host API: the host's insert-line edition tool, here a plain extension whose visibility can be forced through PluginServices.getDecoratedExtension. */
package com.iver.cit.gvsig;

import com.iver.andami.plugins.Extension;

public class InsertLineExtension extends Extension {
    public void initialize() {
    }

    public void execute(String actionCommand) {
    }

    public boolean isEnabled() {
        return true;
    }

    /** Shown while exactly one active vector layer is edited. */
    public boolean isVisible() {
        return EditionUtilities.getEditionStatus() == EditionUtilities.EDITION_STATUS_ONE_VECTORIAL_LAYER_ACTIVE_AND_EDITABLE;
    }
}
