// Stand-in of the host API: a Swing component showing a MapContext, with named mouse tools.
package com.iver.cit.gvsig.fmap;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MapControl extends JComponent {
	/** A tool that draws over the map while it is the current tool. */
	public interface Painter {
		void paint(Graphics2D g);
	}

	private MapContext mapContext;
	private BufferedImage image;
	private volatile boolean dirty = true;
	private final LinkedHashMap<String, Object> tools = new LinkedHashMap<String, Object>();
	private String currentTool;
	private final ChangeListener redraw = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			drawMap(false);
		}
	};

	/** Shows a new empty map (projection "EPSG:23030"). */
	public MapControl() {
		setBackground(Color.WHITE);
		setOpaque(true);
		setFocusable(true);
		setMapContext(new MapContext(new ViewPort()));
	}

	public MapContext getMapContext() { return mapContext; }

	public void setMapContext(MapContext mc) {
		if (mapContext != null) mapContext.removeRedrawListener(redraw);
		mapContext = mc;
		mc.addRedrawListener(redraw);
		drawMap(false);
	}

	public ViewPort getViewPort() { return mapContext.getViewPort(); }

	/** Draws the map again (on the next paint). */
	public void drawMap(boolean doClear) {
		dirty = true;
		repaint();
	}

	/** Draws the map again with the graphics layer. */
	public void drawGraphics() { drawMap(false); }

	/** Registers a tool under name: a MouseListener, MouseMotionListener, MouseWheelListener, KeyListener and/or Painter. */
	public void addMapTool(String name, Object tool) { tools.put(name, tool); }

	public Object getCurrentMapTool() { return currentTool == null ? null : tools.get(currentTool); }

	/** Makes the tool called name receive the mouse and key events (an unknown name leaves no tool). */
	public void setTool(String name) {
		Object old = getCurrentMapTool();
		if (old instanceof MouseListener) removeMouseListener((MouseListener) old);
		if (old instanceof MouseMotionListener) removeMouseMotionListener((MouseMotionListener) old);
		if (old instanceof MouseWheelListener) removeMouseWheelListener((MouseWheelListener) old);
		if (old instanceof KeyListener) removeKeyListener((KeyListener) old);
		currentTool = tools.containsKey(name) ? name : null;
		Object t = getCurrentMapTool();
		if (t instanceof MouseListener) addMouseListener((MouseListener) t);
		if (t instanceof MouseMotionListener) addMouseMotionListener((MouseMotionListener) t);
		if (t instanceof MouseWheelListener) addMouseWheelListener((MouseWheelListener) t);
		if (t instanceof KeyListener) addKeyListener((KeyListener) t);
		repaint();
	}

	protected void paintComponent(Graphics g) {
		int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
		ViewPort vp = getViewPort();
		if (image == null || image.getWidth() != w || image.getHeight() != h) {
			image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			dirty = true;
		}
		if (dirty) {
			vp.setImageSize(new java.awt.Dimension(w, h));
			if (vp.getExtent() == null) {
				try {
					Rectangle2D r = mapContext.getFullExtent();
					if (r != null) vp.setExtent(r);
				} catch (DriverException e) {
					e.printStackTrace();
				}
			}
			dirty = false;
			Graphics2D ig = image.createGraphics();
			ig.setColor(getBackground());
			ig.fillRect(0, 0, w, h);
			ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			mapContext.draw(ig);
			ig.dispose();
		}
		g.drawImage(image, 0, 0, null);
		Object t = getCurrentMapTool();
		if (t instanceof Painter) ((Painter) t).paint((Graphics2D) g);
	}
}
