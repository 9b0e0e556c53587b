// Stand-in of the host API: a layer of the map.
package com.iver.cit.gvsig.fmap.layers;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import org.cresques.cts.IProjection;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.edition.EditionException;

public interface FLayer {
	String getName();

	void setName(String name);

	boolean isVisible();

	void setVisible(boolean visible);

	boolean isActive();

	void setActive(boolean active);

	boolean isEditing();

	/** Starts or stops editing and fires editionChanged. */
	void setEditing(boolean editing) throws EditionException;

	/** False when the layer's source could not be read. */
	boolean isAvailable();

	/** The map of the group this layer is in (null while it is in no map). */
	MapContext getMapContext();

	FLayers getParentLayer();

	void setParentLayer(FLayers parent);

	IProjection getProjection();

	void setProjection(IProjection proj);

	void addLayerListener(LayerListener l);

	void removeLayerListener(LayerListener l);

	Rectangle2D getFullExtent() throws DriverException;

	/** Draws the layer with vp's transform (map to screen). */
	void draw(Graphics2D g, ViewPort vp) throws DriverException;

	ImageIcon getTocImageIcon();
}
