/* Stand-in of the host API: a vector layer being edited, with its selected rows and the images of its selection and handlers. */
package com.iver.cit.gvsig.layers;

import com.iver.andami.messages.NotificationManager;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.Handler;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.v02.FConverter;
import com.iver.cit.gvsig.fmap.edition.IRowEdited;
import com.iver.cit.gvsig.fmap.edition.VectorialEditableAdapter;
import com.iver.cit.gvsig.fmap.layers.FBitSet;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.ReadableVectorial;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class VectorialLayerEdited {
    private final FLyrVect layer;

    public VectorialLayerEdited(FLyrVect layer) {
        this.layer = layer;
    }

    public FLayer getLayer() {
        return layer;
    }

    /** The layer's source while it is edited, else null. */
    public VectorialEditableAdapter getVEA() {
        ReadableVectorial rv = layer.getSource();
        return rv instanceof VectorialEditableAdapter ? (VectorialEditableAdapter) rv : null;
    }

    /** The selected rows that are not removed, by row index (rows of the editable adapter). */
    public ArrayList<IRowEdited> getSelectedRow() {
        ArrayList<IRowEdited> rows = new ArrayList<IRowEdited>();
        VectorialEditableAdapter vea = getVEA();
        try {
            SelectableDataSource rs = layer.getRecordset();
            if (vea == null || rs == null)
                return rows;
            FBitSet sel = rs.getSelection();
            for (int i = sel.nextSetBit(0); i >= 0 && i < vea.getRowCount(); i = sel.nextSetBit(i + 1)) {
                IRowEdited row = vea.getRow(i);
                if (row.getStatus() != IRowEdited.STATUS_DELETED)
                    rows.add(row);
            }
        } catch (Exception e) {
            NotificationManager.addError("Cannot read the selection of " + layer.getName(), e);
        }
        return rows;
    }

    /** The selected geometries drawn over a transparent image of the map's size. */
    public Image getSelectionImage() {
        BufferedImage img = newImage();
        Graphics2D g = img.createGraphics();
        drawSelection(g, layer, layer.getMapContext().getViewPort());
        g.dispose();
        return img;
    }

    /** A small square on each vertex of the selected geometries, over a transparent image. */
    public Image getHandlersImage() {
        BufferedImage img = newImage();
        Graphics2D g = img.createGraphics();
        ViewPort vp = layer.getMapContext().getViewPort();
        g.setColor(Color.RED);
        for (IRowEdited row : getSelectedRow()) {
            IGeometry geom = geometry(row);
            if (geom == null)
                continue;
            for (Handler h : geom.getHandlers(IGeometry.SELECTHANDLER)) {
                Point2D p = vp.fromMapPoint(h.getPoint());
                g.drawRect((int) p.getX() - 3, (int) p.getY() - 3, 6, 6);
            }
        }
        g.dispose();
        return img;
    }

    private BufferedImage newImage() {
        ViewPort vp = layer.getMapContext().getViewPort();
        return new BufferedImage(Math.max(vp.getImageWidth(), 1), Math.max(vp.getImageHeight(), 1),
            BufferedImage.TYPE_INT_ARGB);
    }

    private static IGeometry geometry(IRowEdited row) {
        Object r = row.getLinkedRow();
        return r instanceof com.iver.cit.gvsig.fmap.core.IFeature ? ((com.iver.cit.gvsig.fmap.core.IFeature) r).getGeometry() : null;
    }

    /** Draws the selected geometries of a vector layer (edited or not) in the selection colour. */
    public static void drawSelection(Graphics2D g, FLyrVect layer, ViewPort vp) {
        try {
            ReadableVectorial src = layer.getSource();
            SelectableDataSource rs = src == null ? null : src.getRecordset();
            if (rs == null || !layer.isVisible())
                return;
            FBitSet sel = rs.getSelection();
            g.setColor(Color.YELLOW.darker());
            g.setStroke(new BasicStroke(3));
            for (int i = sel.nextSetBit(0); i >= 0 && i < src.getShapeCount(); i = sel.nextSetBit(i + 1)) {
                IGeometry geom = src.getShape(i);
                if (geom == null)
                    continue;
                if ((geom.getGeometryType() & (FShape.POINT | FShape.MULTIPOINT)) != 0) {
                    for (Handler h : geom.getHandlers(IGeometry.SELECTHANDLER)) {
                        Point2D p = vp.fromMapPoint(h.getPoint());
                        g.fillOval((int) p.getX() - 5, (int) p.getY() - 5, 10, 10);
                    }
                } else {
                    g.draw(FConverter.transformToInts(geom, vp.getAffineTransform()));
                }
            }
        } catch (Exception e) {
            NotificationManager.addError("Cannot draw the selection of " + layer.getName(), e);
        }
    }
}
