/* Stand-in of the host API: what the host's geometry edition tools share, plain extensions whose visibility can be forced through PluginServices.getDecoratedExtension. */
package com.iver.cit.gvsig;

import com.iver.andami.plugins.Extension;

public abstract class EditionToolExtension extends Extension {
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
