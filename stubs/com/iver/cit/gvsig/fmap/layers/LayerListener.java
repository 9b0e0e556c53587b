// Stand-in of the host API: listens to a layer's changes.
package com.iver.cit.gvsig.fmap.layers;

public interface LayerListener {
	void visibilityChanged(LayerEvent e);

	void activationChanged(LayerEvent e);

	void nameChanged(LayerEvent e);

	/** After the layer started or stopped editing (e.getSource().isEditing() tells which). */
	void editionChanged(LayerEvent e);
}
