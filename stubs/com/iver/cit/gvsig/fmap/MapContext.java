// Stand-in of the host API: a map: its layers, its view port and a graphics layer drawn on top.
package com.iver.cit.gvsig.fmap;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.cresques.cts.IProjection;

import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.fmap.layers.GraphicLayer;

public class MapContext {
	private final ViewPort viewPort;
	private final FLayers layers;
	private final GraphicLayer graphicsLayer = new GraphicLayer();
	private final ArrayList<ChangeListener> redrawListeners = new ArrayList<ChangeListener>();

	/** A map over vp; any extent change of vp redraws it. */
	public MapContext(ViewPort vp) {
		viewPort = vp;
		layers = new FLayers(this, null);
		layers.setName("root");
		graphicsLayer.setMapContext(this);
		vp.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				invalidate();
			}
		});
	}

	public ViewPort getViewPort() { return viewPort; }

	/** The root group of layers. */
	public FLayers getLayers() { return layers; }

	public GraphicLayer getGraphicsLayer() { return graphicsLayer; }

	public IProjection getProjection() { return viewPort.getProjection(); }

	public void setProjection(IProjection p) { viewPort.setProjection(p); }

	public Rectangle2D getFullExtent() throws DriverException { return layers.getFullExtent(); }

	/** Tells the redraw listeners (the MapControl showing it) to draw the map again. */
	public void invalidate() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(redrawListeners)) l.stateChanged(e);
	}

	public void redraw() { invalidate(); }

	public void addRedrawListener(ChangeListener l) { if (!redrawListeners.contains(l)) redrawListeners.add(l); }

	public void removeRedrawListener(ChangeListener l) { redrawListeners.remove(l); }

	/** Draws the layers and then the graphics with the view port's transform. */
	public void draw(Graphics2D g) {
		layers.draw(g, viewPort);
		drawGraphics(g);
	}

	public void drawGraphics(Graphics2D g) { graphicsLayer.draw(g, viewPort); }
}
