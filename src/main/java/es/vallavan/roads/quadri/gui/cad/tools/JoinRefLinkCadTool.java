/*
 * Lets the user join two or more selected reflinks at a point where they all cross. Mouse input
 * goes through transition to the JoinRefLinkCadToolContext state machine. In the union-point
 * state, addPoint gathers the selected non-node geometries with their ids and intersects each one
 * with the first. It keeps only the points common to all of them within the pointEquals tolerance,
 * picks the one nearest the click and asks the QuadriFileDriver to build the join node.
 * drawOperation repeats the same search for the pointer position to preview that point, and
 * selection hands control to the selection tool when nothing is selected.
 */
package es.vallavan.roads.quadri.gui.cad.tools;

import com.hardcode.gdbms.engine.values.NullValue;
import com.hardcode.gdbms.engine.values.Value;
import com.hardcode.gdbms.engine.values.ValueFactory;
import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.v02.FConverter;
import com.iver.cit.gvsig.fmap.edition.IRowEdited;
import com.iver.cit.gvsig.gui.cad.DefaultCADTool;
import com.iver.cit.gvsig.gui.cad.exception.CommandException;
import com.iver.cit.gvsig.gui.cad.tools.SelectionCADTool;
import com.iver.cit.gvsig.layers.VectorialLayerEdited;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;

import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.QuadriGeometry;
import es.vallavan.roads.quadri.gui.cad.tools.msc.JoinRefLinkCadToolContext;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Herramienta para unir los reflinks seleccionados en un punto de
 * interseccion comun.
 *
 */
public class JoinRefLinkCadTool extends DefaultCADTool {
	/**
	 * State machine context built in init; the transition methods feed it input, and addPoint and
	 * drawOperation read its state names to choose their branch, so init must run before any of
	 * them.
	 */
	protected JoinRefLinkCadToolContext _fsm;
	/**
	 * Distance in map units under which two intersection points from different reflink pairs count
	 * as the same crossing: with 100, points 60 apart match and points 150 apart do not.
	 */
	double pointEquals = 100;

	protected Point2D firstPoint;
	/**
	 * Map coordinates of the most recent click received by addPoint.
	 */
	protected Point2D lastPoint;

	/* (non-Javadoc)
	 * @see com.iver.cit.gvsig.gui.cad.DefaultCADTool#init()
	 */
	public void init() {
		// A new context replaces any earlier one, so state left from a previous use of the tool is
		// dropped.
		_fsm = new JoinRefLinkCadToolContext(this);
	}

	/* (non-Javadoc)
	 * @see com.iver.cit.gvsig.gui.cad.DefaultCADTool#transition(double, double, java.awt.event.InputEvent)
	 */
	public void transition(double x, double y, InputEvent event) {
		// Clicks and typed numbers are passed on to the state machine untouched; this class keeps
		// no handling of its own for them.
		_fsm.addPoint(x, y, event);
	}


	/* (non-Javadoc)
	 * @see com.iver.cit.gvsig.gui.cad.DefaultCADTool#transition(double)
	 */
	public void transition(double d) {
		_fsm.addValue(d);
	}

	/* (non-Javadoc)
	 * @see com.iver.cit.gvsig.gui.cad.DefaultCADTool#transition(java.lang.String)
	 */
	public void transition(String s) throws CommandException {
		// Text is offered to the base class as a command change first, and only reaches the state
		// machine when that is refused.
		if (!super.changeCommand(s)) {
			_fsm.addOption(s);
		}
	}

	public void selection() {
		// With an empty selection, control moves to the selection tool, with this tool's key from
		// toString set as the tool to follow; when the selection tool is already active nothing is
		// changed.
		ArrayList selectedRow = this.getSelectedRows();
		if (selectedRow.size() == 0){

			if (!CADExtension.getCADTool().getClass().getName().equals("com.iver.cit.gvsig.gui.cad.tools.SelectionCADTool")) {
				CADExtension.setCADTool("_selection",false);

				((SelectionCADTool)CADExtension.getCADTool()).setNextTool("_joinRefLink");
			}
		}

	}



	/**
	 * Añadir un punto.
	 *
	 * @param x
	 * @param y
	 * @param event
	 */
	public void addPoint(double x, double y, InputEvent event) {
    	
		// The branch below depends on the state the machine was in before this input, compared by
		// name against JoinRefLink.UnionPoint, while drawOperation reads the current state
		// instead.
		JoinRefLinkCadToolContext.JoinRefLinkCadToolState actualState = this._fsm.getPreviousState();
		String status = actualState.getName();
		// drawOperation marks this point in the RefLink state.
		lastPoint = new Point2D.Double(x, y);

		getVLE();

        ArrayList selectedRow = getSelectedRows();

        ArrayList<IGeometry> selectedReflinks = new ArrayList<IGeometry>();
        ArrayList<Value> refLinkIds = new ArrayList<Value>();
        // Node geometries are skipped, so only reflinks take part; refLinkIds and selectedReflinks
        // grow together and stay aligned by index.
        for (int i = 0; i < selectedRow.size();i++) {
        	IRowEdited row = (IRowEdited) selectedRow.get(i);
        	IFeature feat = ((IFeature)row.getLinkedRow());

        	IGeometry geometry = feat.getGeometry().cloneGeometry();
        	if (!(geometry.getInternalShape() instanceof Node)) {
        		Value id = null;
        		// The reflink id is the first attribute, falling back to the row's own id wrapped
        		// as a long value when that attribute is null.
        		if (row.getAttribute(0) instanceof NullValue) {
        			id = ValueFactory.createValue(Long.valueOf(row.getID()).longValue());
        		} else {
        			id = row.getAttribute(0);
        		}

    			refLinkIds.add(id);
        		selectedReflinks.add(geometry);
    		}
        }

        // With fewer than two reflinks there is nothing to join, yet the cursor is still restored
        // below.
        if (status.equals("JoinRefLink.UnionPoint")) {
        	if (selectedReflinks.size() >= 2) {
        		// Candidate points start as every crossing between the first two reflinks; with
        		// none there is no common point and the click is ignored.
        		ArrayList<Point2D> intersectionPoints = intersects(selectedReflinks.get(0), selectedReflinks.get(1));
        		if (intersectionPoints.size() == 0) {
        			return;
        		}

            	// Each further reflink is tested against the first and only candidates within
            	// pointEquals of one of its crossings survive: if the first pair crosses at P1 and
            	// P2 and the first and third cross only 30 units from P1, P2 is dropped and P1 is
            	// kept.
            	for (int i = 2; i < selectedReflinks.size();i++) {
            		ArrayList<Point2D> intersectionPointAux = intersects(selectedReflinks.get(0), selectedReflinks.get(i));
            		if (intersectionPointAux.size() == 0) {
            			return;
            		}
            		int index = 0;
            		// The index advances only when a point is kept, because a removal shifts the
            		// next point into the same slot.
            		while (index < intersectionPoints.size()) {
            			Point2D point = intersectionPoints.get(index);
            			if (isEquals(intersectionPointAux, point)) {
            				index++;
            			} else {
            				intersectionPoints.remove(index);
            			}
            		}
            	}

            	if (intersectionPoints.size() == 0) {
            		// TODO: Mostrar informacion de que no existe union
            		return;
            	}

            	// When several common crossings remain, the one nearest the click is chosen; ties
            	// keep the earlier one because only a strictly smaller distance replaces it.
            	Point2D intersectionPoint = intersectionPoints.get(0);
            	double distance = intersectionPoint.distance(x, y);
            	for (int i = 1; i < intersectionPoints.size();i++) {
            		double distanceAux = intersectionPoints.get(i).distance(x, y);
            		if (distanceAux < distance) {
            			distance = distanceAux;
            			intersectionPoint = intersectionPoints.get(i);
            		}
            	}

            	try {
	        		QuadriFileDriver driver = ToolUtils.getDriver();

					// The driver builds the join from the reflink ids and the chosen point; a
					// returned node is passed to addGeometry wrapped in a QuadriGeometry, and null
					// adds nothing.
					Node node = driver.joinRefLink(refLinkIds, intersectionPoint);
					if (node != null) {
						addGeometry(new QuadriGeometry(node));
					}
            	} catch (Exception e) {
            		// Any failure is only printed, so the edit gets no new node.
            		e.printStackTrace();
            	}
        	}

            // Reached after every union-point click that did not return early, including
            // selections with fewer than two reflinks.
            PluginServices.getMDIManager().restoreCursor();
        }
    }

	/* (non-Javadoc)
	 * @see com.iver.cit.gvsig.gui.cad.CADTool#drawOperation(java.awt.Graphics, double, double)
	 */
	public void drawOperation(Graphics g, double x, double y) {

		// Repeats the selection filtering and intersection search of addPoint for the pointer
		// position, so the preview shows the crossing nearest the pointer.
		JoinRefLinkCadToolContext.JoinRefLinkCadToolState actualState = this._fsm.getState();
		String status = actualState.getName();

		VectorialLayerEdited vle = getVLE();

        ArrayList selectedRow = getSelectedRows();
        ArrayList<IGeometry> selectedReflinks = new ArrayList<IGeometry>();
        for (int i = 0; i < selectedRow.size();i++) {
        	IRowEdited row = (IRowEdited) selectedRow.get(i);
        	IFeature feat = ((IFeature)row.getLinkedRow());

        	IGeometry geometry = feat.getGeometry().cloneGeometry();
        	if (!(geometry.getInternalShape() instanceof Node)) {
	    		selectedReflinks.add(geometry);
    		}
        }
        // Needed to convert map coordinates into screen pixels before drawing.
        ViewPort vp = vle.getLayer().getMapContext().getViewPort();
        if (status.equals("JoinRefLink.UnionPoint")) {
        	if (selectedReflinks.size() >= 2) {
        		ArrayList<Point2D> intersectionPoints = intersects(selectedReflinks.get(0), selectedReflinks.get(1));
        		if (intersectionPoints.size() == 0) {
        			return;
        		}

            	for (int i = 2; i < selectedReflinks.size();i++) {
            		ArrayList<Point2D> intersectionPointAux = intersects(selectedReflinks.get(0), selectedReflinks.get(i));
            		if (intersectionPointAux.size() == 0) {
            			return;
            		}
            		int index = 0;
            		while (index < intersectionPoints.size()) {
            			Point2D point = intersectionPoints.get(index);
            			if (isEquals(intersectionPointAux, point)) {
            				index++;
            			} else {
            				intersectionPoints.remove(index);
            			}
            		}
            	}

            	if (intersectionPoints.size() == 0) {
            		// TODO: Mostrar informacion de que no existe union
            		return;
            	}

            	Point2D intersectionPoint = intersectionPoints.get(0);
            	double distance = intersectionPoint.distance(x, y);
            	for (int i = 1; i < intersectionPoints.size();i++) {
            		double distanceAux = intersectionPoints.get(i).distance(x, y);
            		if (distanceAux < distance) {
            			distance = distanceAux;
            			intersectionPoint = intersectionPoints.get(i);
            		}
            	}

        		// A red circle of radius 10 pixels, centred on the screen position of the chosen
        		// crossing, marks where the join would go.
        		Point2D newPoint = vp.fromMapPoint(intersectionPoint);
        		g.setColor(Color.RED);
        		g.drawOval((int)newPoint.getX() - 10, (int)newPoint.getY() - 10, 20, 20);
        	}
        } else if (status.equals("JoinRefLink.RefLink")) {
        	// Smaller circle of radius 5 pixels at the last click, in whatever colour the graphics
        	// context already holds.
        	Point2D newPoint = vp.fromMapPoint(lastPoint);
        	g.drawOval((int)newPoint.getX() - 5, (int)newPoint.getY() - 5, 10, 10);
        } else {

        	 // In any other state the layer's cached selection and handler images are painted,
        	 // unless the layer is hidden.
        	 if (!vle.getLayer().isVisible())
        		return;

        	 Image imgSel = vle.getSelectionImage();
        	 g.drawImage(imgSel, 0, 0, null);

        	 Image imgHand = vle.getHandlersImage();
        	 g.drawImage(imgHand, 0, 0, null);
        }
	}

	/**
	 * True as soon as any point of the list lies closer than pointEquals to the given point; an
	 * empty list gives false.
	 */
	private boolean isEquals(ArrayList<Point2D> points, Point2D point) {
		for (int i = 0; i < points.size(); i++) {
			if (point.distance(points.get(i)) < pointEquals) {
				return true;
			}
		}

		return false;
	}
	/* (non-Javadoc)
	 * @see com.iver.cit.gvsig.gui.cad.CADTool#addOption(java.lang.String)
	 */
	public void addOption(String s) {

	}

	/**
	 * Typed options and numbers reach these empty methods and change nothing in this tool.
	 */
	public void addValue(double d) {

	}

	/* (non-Javadoc)
	 * @see com.iver.cit.gvsig.gui.cad.CADTool#getName()
	 */
	public String getName() {
		// Localized display name looked up from the plugin's translations.
		return PluginServices.getText(this, "quadri_joinreflink");
	}

	public String toString(){
		// Key this tool is known by; selection passes it to the selection tool as the next tool.
		return "_joinRefLink";
	}

    /**
     * Returns the intersection points between the segments of the first
     * geometry and the segments of the second geometry.
     * @param g1 First geometry.
     * @param g2 Second geometry.
     * @return The list of intersection points, empty if there is none.
     */
    private ArrayList<Point2D> intersects(IGeometry g1, IGeometry g2) {
    	ArrayList<Point2D> points = new ArrayList<Point2D>();
        // Both geometries are walked as flattened paths, so curves arrive as straight pieces and
        // only move-to, line-to and close segments occur; six doubles is the buffer size
        // PathIterator requires.
        PathIterator theIterator = g1.getPathIterator(null, FConverter.FLATNESS);
        double[] theData = new double[6];

        Coordinate from = null;
        Coordinate first = null;

    	// All segments of the second geometry are built once and tested against every segment of
    	// the first, so the work grows with the product of their segment counts.
    	LineSegment[] lines = getLines(g2);


        while (!theIterator.isDone()) {
            int theType = theIterator.currentSegment(theData);

            // from tracks the previous vertex and first the start of the current subpath, so each
            // line-to or close forms a segment with the vertex before it.
            switch (theType) {
            case PathIterator.SEG_MOVETO:
            	from = new Coordinate(theData[0], theData[1]);
            	first = from;
            	break;
            case PathIterator.SEG_LINETO:
            	Coordinate to = new Coordinate(theData[0], theData[1]);
            	LineSegment segmentLine = new LineSegment(from, to);
                for (int i = 0; i < lines.length; i++) {
                	// A crossing at a shared vertex can be found from two adjacent segments, so
                	// the list may hold the same point twice; callers only compare distances,
                	// which copes with that.
                	Coordinate intersects = segmentLine.intersection(lines[i]);

                    if (intersects != null) {
                    	// Me aseguro de que la linea de test no coincide con la linea del reflink
                    	if (!lines[i].equals(segmentLine)) {
    						points.add(new Point2D.Double(intersects.x, intersects.y));
                    	}
                    }
                }
                from = to;
            	break;
            case PathIterator.SEG_CLOSE:
            	// The closing segment runs back to the subpath's first vertex and is tested the
            	// same way, without the identical-segment check.
            	LineSegment segment = new LineSegment(from, first);
                for (int i = 0; i < lines.length; i++) {
                	Coordinate intersects = segment.intersection(lines[i]);

                    if (intersects != null) {
						points.add(new Point2D.Double(intersects.x, intersects.y));
                    }
                }
            	from = first;
            	break;
            }
            theIterator.next();
        }

    	return points;
    }

    /**
     * Turns a geometry's flattened path into its straight segments in path order, including the
     * closing segment of each closed subpath.
     */
    private LineSegment[] getLines(IGeometry g) {
    	ArrayList lines = new ArrayList();

        PathIterator theIterator = g.getPathIterator(null, FConverter.FLATNESS);
        double[] theData = new double[6];

        Coordinate from = null;
        Coordinate first = null;


        while (!theIterator.isDone()) {
            int theType = theIterator.currentSegment(theData);

            switch (theType) {
            case PathIterator.SEG_MOVETO:
            	from = new Coordinate(theData[0], theData[1]);
            	first = from;
            	break;
            case PathIterator.SEG_LINETO:
            	Coordinate to = new Coordinate(theData[0], theData[1]);
                LineSegment line = new LineSegment(from, to);
                lines.add(line);
                from = to;
            	break;
            case PathIterator.SEG_CLOSE:
                LineSegment line2 = new LineSegment(from, first);
                lines.add(line2);
            	from = first;
            	break;
            }
            theIterator.next();
        }

        return (LineSegment[]) lines.toArray(new LineSegment[0]);
    }

}
