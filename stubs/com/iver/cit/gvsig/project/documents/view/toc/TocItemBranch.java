/* Stand-in of the host API: the table-of-contents entry of a layer. */
package com.iver.cit.gvsig.project.documents.view.toc;

import com.iver.cit.gvsig.fmap.layers.FLayer;

public class TocItemBranch implements ITocItem {
    private final FLayer layer;

    public TocItemBranch(FLayer layer) {
        this.layer = layer;
    }

    public FLayer getLayer() {
        return layer;
    }

    public String getLabel() {
        return layer.getName();
    }
}
