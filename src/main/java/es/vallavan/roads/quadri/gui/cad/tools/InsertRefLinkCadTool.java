package es.vallavan.roads.quadri.gui.cad.tools;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.FPolyline2D;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.GeneralPathX;
import com.iver.cit.gvsig.gui.cad.DefaultCADTool;
import com.iver.cit.gvsig.gui.cad.exception.CommandException;

import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.QuadriGeometry;
import es.vallavan.roads.quadri.fmap.core.Reflink;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Herramienta para insertar un reflink nuevo. Los puntos pulsados son los vertices del reflink;
 * al terminar la linea se crea el reflink con un nodo en cada extremo.
 */
public class InsertRefLinkCadTool extends DefaultCADTool {

	/**
	 * The option that ends the line being made.
	 */
	public static final String END_OPTION = "end";

	protected ArrayList<Point2D> points = new ArrayList<Point2D>();

	public void init() {
		points.clear();
	}

	public void transition(double x, double y, InputEvent event) {
		addPoint(x, y, event);
	}

	public void transition(double d) {
		addValue(d);
	}

	public void transition(String s) throws CommandException {
		if (!super.changeCommand(s)) {
			addOption(s);
		}
	}

	/**
	 * With no row selected there is nothing to hand over, so the tool starts at once.
	 */
	public void selection() {
	}

	public void addPoint(double x, double y, InputEvent event) {
		points.add(new Point2D.Double(x, y));
	}

	public void addValue(double d) {
	}

	/**
	 * Ends the line: with two points or more, the reflink and its two nodes are created in the
	 * project and added to the edited layer.
	 */
	public void addOption(String s) {
		if (!END_OPTION.equalsIgnoreCase(s))
			return;
		if (points.size() >= 2) {
			GeneralPathX gpx = new GeneralPathX();
			gpx.moveTo(points.get(0).getX(), points.get(0).getY());
			for (int i = 1; i < points.size(); i++)
				gpx.lineTo(points.get(i).getX(), points.get(i).getY());
			Reflink reflink = new Reflink(new FPolyline2D(gpx));
			Node node1 = new Node(points.get(0));
			Node node2 = new Node(points.get(points.size() - 1));
			try {
				ToolUtils.getDriver().createRefLink(reflink, node1, node2);
				addGeometry(new QuadriGeometry(reflink));
				addGeometry(new QuadriGeometry(node1));
				addGeometry(new QuadriGeometry(node2));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		points.clear();
	}

	/**
	 * Draws the line being made, up to the mouse position.
	 */
	public void drawOperation(Graphics g, double x, double y) {
		if (points.isEmpty())
			return;
		ViewPort vp = getVLE().getLayer().getMapContext().getViewPort();
		g.setColor(Color.RED);
		Point2D from = vp.fromMapPoint(points.get(0));
		for (int i = 1; i <= points.size(); i++) {
			Point2D to = vp.fromMapPoint(i < points.size() ? points.get(i) : new Point2D.Double(x, y));
			g.drawLine((int) from.getX(), (int) from.getY(), (int) to.getX(), (int) to.getY());
			from = to;
		}
	}

	/**
	 * Reflinks are inserted only in the line layer of net elements.
	 */
	public boolean isApplicable(int shapeType) {
		return shapeType == FShape.LINE;
	}

	public String getName() {
		return PluginServices.getText(this, "quadri_insertreflink");
	}

	public String toString() {
		return "_insertRefLink";
	}
}
