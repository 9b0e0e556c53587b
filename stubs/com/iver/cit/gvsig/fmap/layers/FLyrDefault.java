// Stand-in of the host API: the state and events shared by all layers.
package com.iver.cit.gvsig.fmap.layers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.cresques.cts.IProjection;

import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.edition.EditionException;

/**
 * Name, visibility, activation and editing setters notify listeners through fire, which routes any
 * other event type to editionChanged. A layer with a parent takes the parent's map context;
 * without its own projection it uses the map's. Visibility and editing changes redraw the map.
 */
public abstract class FLyrDefault implements FLayer {
	private String name;
	private boolean visible = true, active, editing, available = true;
	private FLayers parent;
	private MapContext mapContext;
	private IProjection projection;
	private final ArrayList<LayerListener> listeners = new ArrayList<LayerListener>();

	public String getName() { return name; }

	public void setName(String name) {
		this.name = name;
		fire(new LayerEvent(this, LayerEvent.NAME_CHANGED));
	}

	public boolean isVisible() { return visible; }

	public void setVisible(boolean visible) {
		this.visible = visible;
		fire(new LayerEvent(this, LayerEvent.VISIBILITY_CHANGED));
		invalidateMap();
	}

	public boolean isActive() { return active; }

	public void setActive(boolean active) {
		this.active = active;
		fire(new LayerEvent(this, LayerEvent.ACTIVATION_CHANGED));
	}

	public boolean isEditing() { return editing; }

	public void setEditing(boolean editing) throws EditionException {
		this.editing = editing;
		fire(new LayerEvent(this, LayerEvent.EDITION_CHANGED));
		invalidateMap();
	}

	public boolean isAvailable() { return available; }

	public MapContext getMapContext() { return parent != null ? parent.getMapContext() : mapContext; }

	/** For a layer in no group (the root group of a map). */
	public void setMapContext(MapContext mc) { mapContext = mc; }

	public FLayers getParentLayer() { return parent; }

	public void setParentLayer(FLayers parent) { this.parent = parent; }

	public IProjection getProjection() {
		if (projection == null && getMapContext() != null) return getMapContext().getProjection();
		return projection;
	}

	public void setProjection(IProjection proj) { projection = proj; }

	public void addLayerListener(LayerListener l) { if (!listeners.contains(l)) listeners.add(l); }

	public void removeLayerListener(LayerListener l) { listeners.remove(l); }

	protected void fire(LayerEvent e) {
		for (LayerListener l : new ArrayList<LayerListener>(listeners)) {
			switch (e.getEventType()) {
			case LayerEvent.NAME_CHANGED: l.nameChanged(e); break;
			case LayerEvent.VISIBILITY_CHANGED: l.visibilityChanged(e); break;
			case LayerEvent.ACTIVATION_CHANGED: l.activationChanged(e); break;
			default: l.editionChanged(e);
			}
		}
	}

	/** Asks the map (if any) to redraw. */
	protected void invalidateMap() {
		MapContext mc = getMapContext();
		if (mc != null) mc.invalidate();
	}

	/** A plain 16x16 square icon. */
	public ImageIcon getTocImageIcon() {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(90, 140, 200));
		g.fillRect(2, 2, 12, 12);
		g.setColor(Color.DARK_GRAY);
		g.drawRect(2, 2, 11, 11);
		g.dispose();
		return new ImageIcon(img);
	}

	public String toString() { return name; }
}
