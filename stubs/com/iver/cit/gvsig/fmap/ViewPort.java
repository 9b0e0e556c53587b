// Stand-in of the host API: the shown extent of the map and its transform to the screen image.
package com.iver.cit.gvsig.fmap;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.cresques.cts.IProjection;
import org.cresques.cts.ProjectionPool;

public class ViewPort {
	private IProjection projection;
	private Rectangle2D extent;
	private Dimension imageSize = new Dimension(0, 0);
	private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	/** With projection "EPSG:23030". */
	public ViewPort() {
		this(ProjectionPool.get("EPSG:23030"));
	}

	public ViewPort(IProjection proj) {
		projection = proj;
	}

	public IProjection getProjection() { return projection; }

	public void setProjection(IProjection proj) { projection = proj; }

	/** The size in pixels of the image the map is drawn on (does not notify). */
	public void setImageSize(Dimension d) { imageSize = new Dimension(d); }

	public int getImageWidth() { return imageSize.width; }

	public int getImageHeight() { return imageSize.height; }

	/** The extent asked for (null before the first setExtent). */
	public Rectangle2D getExtent() { return extent; }

	/**
	 * Shows r (a point keeps the current extent's size, centred on it) and notifies the change
	 * listeners (the map redraws).
	 */
	public void setExtent(Rectangle2D r) {
		if (r == null) return;
		double w = r.getWidth(), h = r.getHeight();
		if (w <= 0 && h <= 0) {
			w = extent != null ? extent.getWidth() : 2;
			h = extent != null ? extent.getHeight() : 2;
		} else if (w <= 0) w = h;
		else if (h <= 0) h = w;
		extent = new Rectangle2D.Double(r.getCenterX() - w / 2, r.getCenterY() - h / 2, w, h);
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) l.stateChanged(e);
	}

	public void addChangeListener(ChangeListener l) { if (!listeners.contains(l)) listeners.add(l); }

	/** Map units to pixels; 0 when there is no extent or image yet. */
	public double getScaleFactor() {
		if (extent == null || imageSize.width <= 0 || imageSize.height <= 0) return 0;
		return Math.min(imageSize.width / extent.getWidth(), imageSize.height / extent.getHeight());
	}

	/**
	 * Map to screen: the extent fills the image keeping its proportions, centred, y upwards. The
	 * identity while there is no extent or image size.
	 */
	public AffineTransform getAffineTransform() {
		double s = getScaleFactor();
		if (s == 0) return new AffineTransform();
		double offX = (imageSize.width - extent.getWidth() * s) / 2, offY = (imageSize.height - extent.getHeight() * s) / 2;
		return new AffineTransform(s, 0, 0, -s, offX - extent.getMinX() * s, imageSize.height - offY + extent.getMinY() * s);
	}

	/** The map area the image shows (the extent grown to the image's proportions). */
	public Rectangle2D getAdjustedExtent() {
		double s = getScaleFactor();
		if (s == 0) return extent;
		double w = imageSize.width / s, h = imageSize.height / s;
		return new Rectangle2D.Double(extent.getCenterX() - w / 2, extent.getCenterY() - h / 2, w, h);
	}

	/** Map point to screen point. */
	public Point2D fromMapPoint(Point2D p) { return getAffineTransform().transform(p, null); }

	public Point2D fromMapPoint(double x, double y) { return fromMapPoint(new Point2D.Double(x, y)); }

	/** Screen point to map point. */
	public Point2D toMapPoint(Point2D p) {
		try {
			return getAffineTransform().inverseTransform(p, null);
		} catch (NoninvertibleTransformException e) {
			return (Point2D) p.clone();
		}
	}

	public Point2D toMapPoint(int x, int y) { return toMapPoint(new Point2D.Double(x, y)); }

	/** Pixels to map distance. */
	public double toMapDistance(int pixels) {
		double s = getScaleFactor();
		return pixels / (s == 0 ? 1 : s);
	}
}
