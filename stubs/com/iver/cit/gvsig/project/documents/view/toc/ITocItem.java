/* Stand-in of the host API: an entry of the view's table of contents. */
package com.iver.cit.gvsig.project.documents.view.toc;

public interface ITocItem {
    String getLabel();
}
