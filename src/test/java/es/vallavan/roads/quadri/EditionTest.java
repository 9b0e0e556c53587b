/*
 * Tests editing through the host's editable adapter and saving when edition stops. Feature layers
 * and the NETELEMENTS layer are edited, saved, copied to a new file and loaded again, so the
 * checks read what was written rather than what is still in memory. Other tests save through the
 * driver directly and delete a net element through the project API. The host's geometry tools must
 * report one visibility while net elements are edited and another after.
 */
package es.vallavan.roads.quadri;

import com.hardcode.gdbms.engine.data.DataSource;
import com.hardcode.gdbms.engine.values.Value;
import com.hardcode.gdbms.engine.values.ValueFactory;
import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.InsertLineExtension;
import com.iver.cit.gvsig.InsertPolyLineExtension;
import com.iver.cit.gvsig.InsertPolygonExtension;
import com.iver.cit.gvsig.MoveGeometryExtension;
import com.iver.cit.gvsig.fmap.core.DefaultFeature;
import com.iver.cit.gvsig.fmap.core.GeneralPathX;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.ShapeFactory;
import com.iver.cit.gvsig.fmap.edition.VectorialEditableAdapter;
import com.iver.cit.gvsig.project.documents.view.gui.View;

import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.QuadriGeometry;
import es.vallavan.roads.quadri.fmap.edition.QuadriNetElementEdition;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;
import es.vallavan.roads.quadri.netElements.NetElementSet;
import es.vallavan.roads.quadri.netElements.RefLinkPartSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeTypeSet;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Editing features and net elements, saved through the driver's writer when
 * the edition stops, and the host's geometry tools hidden while net elements are edited.
 */
public class EditionTest extends TestCase {
	private File file;
	private View view;

	protected void setUp() throws Exception {
		QuadriTestSupport.loadPlugin();
		file = QuadriTestSupport.copySample();
		view = QuadriTestSupport.newView();
	}

	public void testFeatureEditsAreSavedAndTheLayerRebuilt() throws Exception {
		FlyrQuadri kommune = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, file, "Kommune"), "Kommune");
		CADExtension.getEditionManager().startEditing(kommune);
		VectorialEditableAdapter vea = (VectorialEditableAdapter) kommune.getSource();

		IFeature first = (IFeature) vea.getRow(0).getLinkedRow();
		// The attributes are cloned so that changing one leaves the original feature untouched.
		Value[] values = first.getAttributes().clone();
		values[4] = ValueFactory.createValue("Renamed");
		// The modified feature keeps its ID, so it can be found again after the save.
		vea.modifyRow(0, new DefaultFeature(square(400000, 6500000), values, first.getID()));
		// The new feature has ID "new" and null first three attributes.
		vea.addRow(new DefaultFeature(square(600000, 6700000), new Value[] { null, null, null,
				ValueFactory.createValue(999), ValueFactory.createValue("New"), ValueFactory.createValue("UTM") }, "new"));
		// The ID is read before removal, because removing row 1 shifts the rows after it.
		String removedId = vea.getRow(1).getAttribute(0).toString();
		vea.removeRow(1);
		CADExtension.getEditionManager().stopEditing(kommune, true);

		// One row added and one removed leave the count at the sample's 14.
		assertEquals(14, kommune.getRecordset().getRowCount());
		assertTrue(ids(kommune.getRecordset()).contains(first.getID()));

		// Loading a copy of the saved file reads from disk, not from the layer still open.
		File reopened = new File(Files.createTempDirectory("quadri").toFile(), "saved.gdi");
		Files.copy(file.toPath(), reopened.toPath());
		FlyrQuadri saved = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, reopened, "Kommune"), "Kommune");
		DataSource ds = saved.getRecordset();
		List<String> ids = ids(ds);
		assertFalse(ids.contains(removedId));
		int renamed = ids.indexOf(first.getID());
		assertEquals("Renamed", ds.getFieldValue(renamed, 4).toString());
		// The square from 400000 to 401000 in both axes gives bounds 1000 wide and high.
		assertEquals(new Rectangle2D.Double(400000, 6500000, 1000, 1000), saved.getSource().getShape(renamed).getBounds2D());
		int added = 0;
		while (!ds.getFieldValue(added, 4).toString().equals("New"))
			added++;
		assertEquals("999", ds.getFieldValue(added, 3).toString());
		assertEquals(new Rectangle2D.Double(600000, 6700000, 1000, 1000), saved.getSource().getShape(added).getBounds2D());
	}

	/**
	 * Reading a row, saving through the driver and reading it again must give the same value.
	 */
	public void testTheRowReadLastIsReadAgainAfterASave() throws Exception {
		QuadriFileDriver driver = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, file, "Kommune"), "Kommune")
				.getDriver();
		Value name = driver.getFieldValue(0, 4);
		driver.saveData();
		assertEquals(name.toString(), driver.getFieldValue(0, 4).toString());
	}

	public void testNetElementEditsAreSavedAndEditionToolsHiddenMeanwhile() throws Exception {
		FlyrQuadri net = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, file, "NETELEMENTS"), "NETELEMENTS");
		CADExtension.getEditionManager().startEditing(net);
		Class<?>[] tools = { InsertLineExtension.class, InsertPolyLineExtension.class, InsertPolygonExtension.class,
				MoveGeometryExtension.class };
		// The four host geometry tools report 2 while NETELEMENTS is edited and 1 after edition
		// stops.
		for (Class<?> tool : tools)
			assertEquals(2, PluginServices.getDecoratedExtension(tool).getVisibility());

		VectorialEditableAdapter vea = (VectorialEditableAdapter) net.getSource();
		IFeature node = (IFeature) vea.getRow(0).getLinkedRow();
		// Row 0 is node 5001, later found by its ID with the new coordinates.
		vea.modifyRow(0, new DefaultFeature(new QuadriGeometry(new Node(505100, 6605100, 0)), node.getAttributes(),
				node.getID()));
		// Row 15 is reflink 5106, which the saved file must no longer hold.
		vea.removeRow(15);
		CADExtension.getEditionManager().stopEditing(net, true);
		for (Class<?> tool : tools)
			assertEquals(1, PluginServices.getDecoratedExtension(tool).getVisibility());

		File reopened = new File(Files.createTempDirectory("quadri").toFile(), "saved.gdi");
		Files.copy(file.toPath(), reopened.toPath());
		FlyrQuadri saved = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, reopened, "NETELEMENTS"), "NETELEMENTS");
		List<String> ids = ids(saved.getRecordset());
		// The layer's 17 elements less the one removed.
		assertEquals(16, ids.size());
		assertFalse(ids.contains("5106"));
		Node moved = (Node) saved.getSource().getShape(ids.indexOf("5001")).getInternalShape();
		assertEquals(505100.0, moved.getX());
		assertEquals(6605100.0, moved.getY());
	}

	/**
	 * Uses the project API directly, without layers: two spatial attributes are added to element
	 * 5102, and deleting the element must empty both sets read before the deletion.
	 */
	public void testDeletedNetElementLosesAllItsSpatialAttributesAndParts() throws Exception {
		Project project = WorkSpaceManager.getInstance().openPersistentProject(file.getAbsolutePath());
		ObjectPool pool = new ObjectPool();
		NetElementSet elements = new NetElementSet(pool, project, project.netElements, project.netElements);
		elements.gotoID(5102);
		SpatialAttributeSet spatial = elements.getSpatialAttributes(pool);
		SpatialAttributeTypeSet types = elements.getType(pool).getSpatialAttributeTypes(pool);
		spatial.create(types);
		spatial.create(types);
		RefLinkPartSet parts = elements.getRefLinkParts(pool);
		QuadriNetElementEdition.deleteNetElement(elements);
		assertEquals(0, spatial.size());
		assertEquals(0, parts.size());
	}

	/**
	 * Field 0 of each row as a string, in row order; the tests use it as the feature ID.
	 */
	static List<String> ids(DataSource ds) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (long i = 0; i < ds.getRowCount(); i++)
			ids.add(ds.getFieldValue(i, 0).toString());
		return ids;
	}

	/**
	 * A closed 1000 by 1000 square ring from (x, y), with the last point repeating the first.
	 */
	private static com.iver.cit.gvsig.fmap.core.IGeometry square(double x, double y) {
		GeneralPathX gpx = new GeneralPathX();
		gpx.moveTo(x, y);
		gpx.lineTo(x + 1000, y);
		gpx.lineTo(x + 1000, y + 1000);
		gpx.lineTo(x, y + 1000);
		gpx.lineTo(x, y);
		return ShapeFactory.createPolygon2D(gpx);
	}
}
