/* Stand-in of the host API: an action of a layer's context menu (entries of the extension point "View_TocActions"). */
package com.iver.cit.gvsig.project.documents.view.toc;

import com.iver.cit.gvsig.fmap.layers.FLayer;

public abstract class AbstractTocContextMenuAction {
    public abstract String getText();

    public int getGroupOrder() {
        return 0;
    }

    public int getOrder() {
        return 0;
    }

    public boolean isEnabled(ITocItem item, FLayer[] selectedItems) {
        return true;
    }

    public boolean isVisible(ITocItem item, FLayer[] selectedItems) {
        return true;
    }

    /** item: the entry the menu was opened on; selectedItems: the active layers. */
    public abstract void execute(ITocItem item, FLayer[] selectedItems);

    /** The layer of a layer entry (a TocItemBranch), else null. */
    public FLayer getNodeLayer(ITocItem node) {
        return isTocItemBranch(node) ? ((TocItemBranch) node).getLayer() : null;
    }

    public boolean isTocItemBranch(ITocItem node) {
        return node instanceof TocItemBranch;
    }
}
