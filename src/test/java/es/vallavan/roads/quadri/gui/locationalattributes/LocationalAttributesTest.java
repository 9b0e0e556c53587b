/*
 * Checks the locational attributes window for the Skilt, Vegreferanse and NETELEMENTS layers of a
 * fresh copy of the sample file. open activates one layer and runs the extension, and the window
 * it opens is the newest MDI window. select sets a one-row selection on a layer, which both picks
 * the feature whose attributes the window lists and picks the net element for new attributes. The
 * tests list, create, move, delete and save point attributes, flatten lists of lines, and check
 * refusals and 3D geometry.
 */
package es.vallavan.roads.quadri.gui.locationalattributes;

import com.iver.andami.PluginServices;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.core.FPoint2D;
import com.iver.cit.gvsig.fmap.core.FShape3D;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.exceptions.TooHighKpException;
import com.iver.cit.gvsig.fmap.layers.FBitSet;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.project.documents.view.gui.View;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.ExtentType;
import es.vallavan.roads.quadri.QuadriConstants.SpatialType;
import es.vallavan.roads.quadri.QuadriTestSupport;
import es.vallavan.roads.quadri.WorkSpaceManager;
import es.vallavan.roads.quadri.extensions.LocationalAttributeExtension;
import es.vallavan.roads.quadri.fmap.QuadriGeometryUtils;
import es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalPointAttributeBinding;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;

import junit.framework.TestCase;

/**
 * The locational attributes window of a Quadri layer.
 */
public class LocationalAttributesTest extends TestCase {
	private File file;
	private View view;
	private FLayers group;

	protected void setUp() throws Exception {
		QuadriTestSupport.loadPlugin();
		file = QuadriTestSupport.copySample();
		view = QuadriTestSupport.newView();
		// The three layers are added as one group, and open and select find them in it by name.
		group = QuadriTestSupport.addLayers(view, file, "Skilt", "Vegreferanse", "NETELEMENTS");
	}

	public void testPointAttributesAreListedCreatedEditedDeletedAndSaved() throws Exception {
		LocationalAttributeWindow window = open("Skilt");
		// The window lists the attributes of the selected Skilt feature: one point, at location
		// 0.5.
		select("Skilt", 0);
		LocationalAttributesTableModel points = (LocationalAttributesTableModel) window.pointsTable.getTable().getModel();
		assertEquals(1, points.getRowCount());
		assertEquals(0.5, points.getValueAt(0, 1));

		// Row 10 of NETELEMENTS becomes the net element, and New then adds a point at location 0.0
		// on it.
		select("NETELEMENTS", 10);
		button(window.pointsTable, "New").doClick();
		assertEquals(2, points.getRowCount());
		assertEquals(0.0, points.getValueAt(1, 1));

		// Selecting a row draws one graphic and centres the view on x 505000. Setting the location
		// to 0.5 moves that graphic to x 507500, within 1.
		window.pointsTable.getTable().setRowSelectionInterval(1, 1);
		MapContext map = view.getMapControl().getMapContext();
		assertEquals(1, map.getGraphicsLayer().getNumGraphics());
		assertEquals(505000.0, map.getViewPort().getExtent().getCenterX(), 1e-6);
		points.setValueAt(0.5, 1, 1);
		assertEquals(507500.0, map.getGraphicsLayer().getGraphic(0).getGeom().getBounds2D().getX(), 1.0);
		window.pointsTable.getTable().clearSelection();

		window.pointsTable.getTable().setRowSelectionInterval(0, 0);
		// Deleting row 0 removes the original point, leaving only the new one at 0.5, which
		// saveChanges writes to the file.
		button(window.pointsTable, "Delete").doClick();
		assertEquals(1, points.getRowCount());
		window.saveChanges();

		// The saved file is copied over a new copy of the sample and opened in a new view. The
		// single remaining point must still read 0.5 and lie at x 507500.
		File saved = QuadriTestSupport.copySample();
		java.nio.file.Files.copy(file.toPath(), saved.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		view = QuadriTestSupport.newView();
		group = QuadriTestSupport.addLayers(view, saved, "Skilt", "NETELEMENTS");
		window = open("Skilt");
		select("Skilt", 0);
		points = (LocationalAttributesTableModel) window.pointsTable.getTable().getModel();
		assertEquals(1, points.getRowCount());
		assertEquals(0.5, points.getValueAt(0, 1));
		assertEquals(507500.0, ((FPoint2D) points.getLocationalAttributeAt(0).getGeometryDS().getInternalShape()).getX(), 1.0);
	}

	/**
	 * The selected Vegreferanse feature's list of lines shows as two rows. A new line on
	 * NETELEMENTS row 12 spans the whole link, from 0.0 to 1.0.
	 */
	public void testListsOfLinesAreFlattenedAndNewLinesSpanTheWholeLink() throws Exception {
		LocationalAttributeWindow window = open("Vegreferanse");
		select("Vegreferanse", 0);
		LocationalAttributesTableModel lines = (LocationalAttributesTableModel) window.linesTable.getTable().getModel();
		assertEquals(2, lines.getRowCount());
		select("NETELEMENTS", 12);
		button(window.linesTable, "New").doClick();
		assertEquals(3, lines.getRowCount());
		assertEquals(0.0, lines.getValueAt(2, 1));
		assertEquals(1.0, lines.getValueAt(2, 2));
	}

	/**
	 * New with no net element chosen shows an error dialog, which in a headless run throws
	 * HeadlessException. The first try has no selection at all; the second clears the net element
	 * after a selection.
	 */
	public void testNewWithoutNetElementShowsTheErrorAndLocationsOutsideTheLinkFail() throws Exception {
		LocationalAttributeWindow window = open("Skilt");
		LocationalAttributesTableModel points = (LocationalAttributesTableModel) window.pointsTable.getTable().getModel();
		try {
			points.newLocationalAttribute();
			fail();
		} catch (HeadlessException e) {
		}
		select("Skilt", 0);
		points.setSelectedNetElement(null);
		try {
			points.newLocationalAttribute();
			fail();
		} catch (HeadlessException e) {
		}
		assertEquals(1, points.getRowCount());
		((LocationalPointAttributeBinding) points.getLocationalAttributeAt(0)).setLocation(1.5);
		try {
			points.getLocationalAttributeAt(0).getGeometryDS();
			fail();
		} catch (TooHighKpException e) {
		}
	}

	/**
	 * Puts a 3D point, with z 5, in front of node 5001's spatial attributes and builds a list
	 * holding one line extent on that node. The resulting shape must have z values 5 and 0, the 2D
	 * point getting zero.
	 */
	public void testListOfLinesMixing3DAnd2DPointsGivesZeroZForThe2DOnes() throws Exception {
		Project project = WorkSpaceManager.getInstance().openPersistentProject(file.getAbsolutePath());
		Model.Spatial spatial = new Model.Spatial();
		spatial.type = new Model.Type("3D", SpatialType.POINT3D_T);
		spatial.points.add(new Model.Point());
		spatial.points.get(0).z = 5;
		project.netElement(5001).spatial.add(0, spatial);
		Model.Located list = new Model.Located(), line = new Model.Located();
		list.type = new Model.Type("List", ExtentType.LIST_OF_EXTENTS_T);
		line.type = new Model.Type("Line", ExtentType.LINE_EXTENT_T);
		line.netElement = 5001;
		list.list.add(line);
		IGeometry geometry = QuadriGeometryUtils.getGeometry(
				new LocationalAttributeSet(null, project, Arrays.asList(list), null, "test"));
		assertTrue(Arrays.equals(new double[] { 5, 0 }, ((FShape3D) geometry.getInternalShape()).getZs()));
	}

	private LocationalAttributeWindow open(String layerName) {
		// Only the named layer is left active, so the extension opens the window for that layer.
		for (int i = 0; i < group.getLayersCount(); i++)
			group.getLayer(i).setActive(group.getLayer(i).getName().equals(layerName));
		new LocationalAttributeExtension().execute("LOCATIONAL_ATTRIBUTES");
		IWindow[] windows = PluginServices.getMDIManager().getAllWindows();
		return (LocationalAttributeWindow) windows[windows.length - 1];
	}

	private void select(String layerName, int row) throws Exception {
		FlyrQuadri layer = QuadriTestSupport.layer(group, layerName);
		// A new one-row bit set replaces any earlier selection on the layer.
		FBitSet selection = new FBitSet();
		selection.set(row);
		layer.getRecordset().setSelection(selection);
	}

	/**
	 * Searches depth first in component order and returns the first button with the given text, or
	 * null if there is none.
	 */
	private static JButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JButton && ((JButton) c).getText().equals(text))
				return (JButton) c;
			if (c instanceof Container && button((Container) c, text) != null)
				return button((Container) c, text);
		}
		return null;
	}
}
