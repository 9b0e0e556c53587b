/*
 * Checks how the wizard lists a Quadri file's tables and fields, and how the layers it builds read
 * shapes, extents, records and drawings. Each test gets a fresh copy of the sample file and a new
 * view. Most tests build a wizard on the copy, choose tables by setting each item's selected flag
 * and then call getLayer. The others use QuadriTestSupport.addLayers, which makes the same choice
 * and also adds the group to the view. Tests that change the copy's text rewrite it before any
 * wizard or connection is made on it.
 */
package es.vallavan.roads.quadri;

import com.hardcode.gdbms.engine.data.DataSource;
import com.hardcode.gdbms.engine.values.ComplexValue;
import com.hardcode.gdbms.engine.values.Value;
import com.hardcode.gdbms.engine.values.ValueFactory;
import com.iver.andami.PluginServices;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.DefaultFeature;
import com.iver.cit.gvsig.fmap.core.FNullGeometry;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;
import com.iver.cit.gvsig.fmap.edition.VectorialEditableAdapter;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.project.documents.view.gui.View;
import com.prodevelop.cit.gvsig.vectorialdb.wizard.TablesListItem;

import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;
import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.SymbologyFactory;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;
import es.vallavan.roads.quadri.gui.QuadriFileFilter;
import es.vallavan.roads.quadri.gui.QuadriWizard;
import es.vallavan.roads.quadri.gui.preferencespage.QuadriPreferences;
import es.vallavan.roads.quadri.gui.spatialattributes.SpatialAttributeWindow;
import es.vallavan.roads.quadri.gui.spatialattributes.SpatialAttributesList;

import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;

import junit.framework.TestCase;

/**
 * A Quadri file opened through the wizard, and its feature and net element
 * layers.
 */
public class WizardAndLayersTest extends TestCase {
	/**
	 * A new copy in its own temporary folder for each test, so a test that rewrites or saves it
	 * leaves the sample and the other tests as they were.
	 */
	private File file;
	private View view;

	protected void setUp() throws Exception {
		// loadPlugin initialises the extensions only on its first call in the run; later calls
		// return at once.
		QuadriTestSupport.loadPlugin();
		file = QuadriTestSupport.copySample();
		view = QuadriTestSupport.newView();
	}

	/**
	 * Expects eight tables, with the synthetic NETELEMENTS table before the file's own types.
	 * Kommune's fields start with the synthetic QUADRIID and QUADRIGEOM, followed by its
	 * associations and its own attributes.
	 */
	public void testFileIsOpenedAsConnectionListingNetElementsFirst() throws Exception {
		QuadriWizard wizard = QuadriTestSupport.wizard(file);
		TablesListItem[] tables = wizard.getTables();
		assertEquals(8, tables.length);
		assertEquals("NETELEMENTS", tables[0].getTableName());
		assertEquals("Dokumentasjon", tables[1].getTableName());
		assertEquals(Arrays.asList("QUADRIID", "QUADRIGEOM", "Assosierte Grunnkrets", "Assosierte Dokumentasjon",
				"Kommunenummer", "Kommunenavn", "Koordinatsystem"),
				Arrays.asList(table(tables, "Kommune").getUserSelectedFieldsPanel().getAllFields()));
	}

	/**
	 * The driver's type names for Kommune's first three fields pair with QUADRIID, QUADRIGEOM and
	 * the first association. A binding on a connection that was never given a data connection must
	 * fail with DBException.
	 */
	public void testFieldTypeNamesAndAttributesThatCannotBeRead() throws Exception {
		QuadriFileDriver driver = new QuadriFileDriver();
		TablesListItem kommune = table(QuadriTestSupport.wizard(file).getTables(), "Kommune");
		assertEquals(Arrays.asList("ID_T", "GEOM_T", "ASSOCIATIONS_ROLE_T"), Arrays.asList(driver.getAllFieldTypeNames(
				QuadriTestSupport.connect(file).getConnection(), "Kommune")).subList(0, 3));
		try {
			new FeatureTypeBinding(new QuadriFileConnection(), driver, kommune);
			fail();
		} catch (DBException e) {
		}
	}

	/**
	 * Renames the Grunnkrets type to netelements and its Grunnkretsnummer attribute to QUADRIID,
	 * so both clash with synthetic names; the lowercase name still counts as a clash. The file's
	 * table and field keep their names, while the synthetic table becomes QUADRINETELEMENTS and
	 * the synthetic id field becomes QUADRIIDGEOM, as the expected lists show.
	 */
	public void testSyntheticNamesNeverHideAFileTable() throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
				.replace("name=\"Grunnkrets\"", "name=\"netelements\"").replace("type=\"Grunnkrets\"", "type=\"netelements\"")
				.replace("\"Grunnkretsnummer\"", "\"QUADRIID\"");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		TablesListItem[] tables = QuadriTestSupport.wizard(file).getTables();
		assertEquals("QUADRINETELEMENTS", tables[0].getTableName());
		assertEquals(Arrays.asList("QUADRIIDGEOM", "QUADRIGEOM", "QUADRIID", "Grunnkretsnavn"),
				Arrays.asList(table(tables, "netelements").getUserSelectedFieldsPanel().getAllFields()));
	}

	/**
	 * Fartsgrense starts as a line layer. Choosing index 1 in the spatial attribute list that
	 * getLayer opened turns it into a point layer. Shape 1 then has the zero-size bounds of the
	 * single point 510000, 6605000.
	 */
	public void testGeometryIsTheSpatialAttributeChosenInTheWindow() throws Exception {
		QuadriWizard wizard = QuadriTestSupport.wizard(file);
		for (TablesListItem item : wizard.getTables())
			item.setSelected(item.getTableName().equals("Fartsgrense"));
		FlyrQuadri layer = (FlyrQuadri) ((FLayers) wizard.getLayer()).getLayer(0);
		assertEquals(FShape.LINE, layer.getShapeType());
		// The spatial attribute window is taken as the newest MDI window, so no other window may
		// open between getLayer and this lookup.
		IWindow[] windows = PluginServices.getMDIManager().getAllWindows();
		SpatialAttributeWindow window = (SpatialAttributeWindow) windows[windows.length - 1];
		((SpatialAttributesList) QuadriTestSupport.find(window, SpatialAttributesList.class).get(0)).setSelectedIndex(1);
		assertEquals(FShape.POINT, layer.getShapeType());
		assertEquals(new Rectangle2D.Double(510000, 6605000, 0, 0), layer.getSource().getShape(1).getBounds2D());
	}

	/**
	 * replaceFirst removes only the first Senterlinje curve, so exactly one Fartsgrense feature,
	 * feature 0, loses the chosen spatial attribute.
	 */
	public void testFeatureWithoutTheChosenSpatialAttributeHasANullGeometry() throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replaceFirst(
				"<spatialAttribute type=\"Senterlinje\"><curve>505000 6605000, 507500 6604800, 510000 6605000</curve></spatialAttribute>", "");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		try {
			// In memory the shape comes from the feature iterator, else from the driver.
			for (boolean inMemory : new boolean[] { true, false }) {
				// The in-memory flag is a singleton preference shared by every test; the finally
				// block sets it back to true whatever fails.
				QuadriPreferences.getSingleton().setDriverInMemory(inMemory);
				// Each pass adds a new group to the same view and reads feature 0 by the path
				// under test.
				FlyrQuadri layer = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, file, "Fartsgrense"), "Fartsgrense");
				assertTrue(layer.getSource().getShape(0) instanceof FNullGeometry);
				assertEquals(6605000.0, layer.getFullExtent().getMinY());
			}
		} finally {
			QuadriPreferences.getSingleton().setDriverInMemory(true);
		}
	}

	/**
	 * The project is changed after the wizard has listed its tables but before getLayer builds
	 * layers. The feature type at index 4 is renamed through a new connection on the same file, so
	 * Fartsgrense no longer matches. getLayer then yields only the Kommune layer, which keeps its
	 * polygon type.
	 */
	public void testATableThatCannotBeReadLeavesTheOthersTheirOwnTypes() throws Exception {
		QuadriWizard wizard = QuadriTestSupport.wizard(file);
		for (TablesListItem item : wizard.getTables())
			item.setSelected(item.getTableName().equals("Fartsgrense") || item.getTableName().equals("Kommune"));
		// Fartsgrense can no longer be read from the file's project.
		Project project = ((IQuadriConnection) QuadriTestSupport.connect(file).getConnection()).getProject();
		project.featureTypes.get(4).name = "Fartsgrense 2";
		FLayers group = (FLayers) wizard.getLayer();
		assertEquals(1, group.getLayersCount());
		assertEquals(FShape.POLYGON, QuadriTestSupport.layer(group, "Kommune").getShapeType());
	}

	/**
	 * The first JList in the window holds the feature type choice. Clearing it must leave the
	 * second list with its two entries instead of closing or emptying the window.
	 */
	public void testClearingTheFeatureTypeChoiceKeepsTheWindow() throws Exception {
		QuadriWizard wizard = QuadriTestSupport.wizard(file);
		for (TablesListItem item : wizard.getTables())
			item.setSelected(item.getTableName().equals("Fartsgrense"));
		wizard.getLayer();
		IWindow[] windows = PluginServices.getMDIManager().getAllWindows();
		List<Component> lists = QuadriTestSupport.find((SpatialAttributeWindow) windows[windows.length - 1], JList.class);
		((JList) lists.get(0)).clearSelection();
		assertEquals(2, ((JList) lists.get(1)).getModel().getSize());
	}

	/**
	 * The filter accepts a .GDN name in upper case and any folder, and refuses .shp. Three
	 * connection strings must each be refused with DBException: the quadriFile prefix instead of
	 * quadriFileDB, a string with no type, and a missing file.
	 */
	public void testOtherFilesAndBadConnectionStringsAreRefused() throws Exception {
		QuadriFileFilter filter = new QuadriFileFilter();
		assertTrue(filter.accept(new File("ROADS.GDN")));
		assertTrue(filter.accept(file.getParentFile()));
		assertFalse(filter.accept(new File("roads.shp")));
		String[] refused = { "quadriFile:" + file.getAbsolutePath(), "no connection type",
				"quadriFileDB:" + new File(file.getParentFile(), "missing.gdi").getAbsolutePath() };
		for (String connection : refused) {
			try {
				new QuadriFileConnection().setDataConnection(connection, "", "");
				fail(connection);
			} catch (DBException e) {
			}
		}
		// An existing .gdi file whose text is not a project must fail at connect too.
		File notQuadri = new File(file.getParentFile(), "text.gdi");
		Files.write(notQuadri.toPath(), "not a project".getBytes(StandardCharsets.UTF_8));
		try {
			QuadriTestSupport.connect(notQuadri);
			fail();
		} catch (DBException e) {
		}
	}

	/**
	 * Both layers go into one group named by the file's absolute path. Kommune is a polygon layer
	 * with an extent from 500000, 6600000 and 20000 units wide and high, and it has 14 records.
	 */
	public void testFeatureLayersReadShapesExtentAndValuesAndDraw() throws Exception {
		FLayers group = QuadriTestSupport.addLayers(view, file, "Kommune", "Støysone");
		assertEquals(file.getAbsolutePath(), group.getName());
		assertEquals(2, group.getLayersCount());
		FlyrQuadri kommune = QuadriTestSupport.layer(group, "Kommune");
		assertEquals(FShape.POLYGON, kommune.getShapeType());
		assertEquals(new Rectangle2D.Double(500000, 6600000, 20000, 20000), kommune.getFullExtent());
		DataSource ds = kommune.getRecordset();
		assertEquals(14, ds.getRowCount());
		// Rows are scanned by name because the Tønsberg record's row number is not fixed by this
		// test.
		long row = 0;
		while (!ds.getFieldValue(row, ds.getFieldIndexByName("Kommunenavn")).toString().equals("Tønsberg"))
			row++;
		assertEquals("704", ds.getFieldValue(row, ds.getFieldIndexByName("Kommunenummer")).toString());
		// An association field comes back as a ComplexValue whose entries are keyed by the
		// associated type's attribute names, here Grunnkretsnavn.
		Value grunnkrets = ((ComplexValue) ds.getFieldValue(row, ds.getFieldIndexByName("Assosierte Grunnkrets")))
				.get("Grunnkretsnavn");
		assertEquals("Sentrum", grunnkrets.toString());
		Rectangle2D bounds = kommune.getSource().getShape((int) row).getBounds2D();
		assertTrue(kommune.getFullExtent().contains(bounds));
		// Asked for after a later one, the first shape is still its own.
		assertFalse(bounds.equals(kommune.getSource().getShape(0).getBounds2D()));

		// Draws the view on the Tønsberg bounds. The centre pixel of the 100 by 100 image must not
		// be white, so the layer paints there.
		BufferedImage image = QuadriTestSupport.draw(view.getMapControl().getMapContext(), bounds);
		assertFalse(isWhite(image.getRGB(50, 50)));

		// A shape past the last feature is refused, not waited for.
		FutureTask<Object> past = new FutureTask<Object>(() -> kommune.getSource().getShape(14));
		new Thread(past).start();
		try {
			// Running on another thread with a 5 second limit turns a hang into a TimeoutException
			// that fails the test. A refusal arrives as an ExecutionException wrapping the
			// DriverException.
			past.get(5, TimeUnit.SECONDS);
			fail();
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof DriverException);
		}
	}

	/**
	 * With two association fields unticked the layer has fewer columns, so every index is looked
	 * up by name.
	 */
	public void testALayerOfSomeFieldsReadsTheirValues() throws Exception {
		QuadriWizard wizard = QuadriTestSupport.wizard(file);
		TablesListItem kommune = table(wizard.getTables(), "Kommune");
		for (TablesListItem item : wizard.getTables())
			item.setSelected(item == kommune);
		kommune.getUserSelectedFieldsPanel().setSelected("Assosierte Grunnkrets", false);
		kommune.getUserSelectedFieldsPanel().setSelected("Assosierte Dokumentasjon", false);
		FlyrQuadri layer = (FlyrQuadri) ((FLayers) wizard.getLayer()).getLayer(0);
		DataSource ds = layer.getRecordset();
		int name = ds.getFieldIndexByName("Kommunenavn");
		int row = 0;
		while (!ds.getFieldValue(row, name).toString().equals("Tønsberg"))
			row++;
		assertEquals("704", ds.getFieldValue(row, ds.getFieldIndexByName("Kommunenummer")).toString());
		// A save writes the shown fields.
		CADExtension.getEditionManager().startEditing(layer);
		VectorialEditableAdapter vea = (VectorialEditableAdapter) layer.getSource();
		// getLinkedRow gives the feature behind the editing row. Its attributes are cloned so that
		// the edit builds a new feature instead of writing into the old one's array.
		IFeature first = (IFeature) vea.getRow(row).getLinkedRow();
		Value[] values = first.getAttributes().clone();
		values[name] = ValueFactory.createValue("Renamed");
		vea.modifyRow(row, new DefaultFeature(first.getGeometry(), values, first.getID()));
		// Passing true to stopEditing saves the change. After the save, the recordset must show
		// the new name, and the first feature from a fresh iterator must agree with record 0.
		CADExtension.getEditionManager().stopEditing(layer, true);
		assertEquals("Renamed", ds.getFieldValue(row, name).toString());
		IFeatureIterator features = layer.getSource().getFeatureIterator(null, "");
		assertTrue(features.hasNext());
		assertEquals(ds.getFieldValue(0, name), features.next().getAttribute(name));
	}

	/**
	 * Reads row 13 on two threads at once. Afterwards all 14 rows must give distinct ids in field
	 * 0, so no row may have been stored twice or under another row's index.
	 */
	public void testRowsReadOnTwoThreadsAreCachedOnceEach() throws Exception {
		QuadriFileDriver driver = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, file, "Kommune"), "Kommune")
				.getDriver();
		FutureTask<Value> other = new FutureTask<Value>(() -> driver.getFieldValue(13, 0));
		new Thread(other).start();
		driver.getFieldValue(13, 0);
		other.get();
		HashSet<String> ids = new HashSet<String>();
		for (int i = 0; i < 14; i++)
			assertTrue(ids.add(driver.getFieldValue(i, 0).toString()));
	}

	/**
	 * NETELEMENTS is a line layer of 17 rows. Row 0 is node 5001, whose internal shape is a Node
	 * at 505000, 6605000. Row 11 is reflink 5102, and its shape has five handlers.
	 */
	public void testNetElementsLayerHoldsNodesAndReflinks() throws Exception {
		FlyrQuadri net = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, file, "NETELEMENTS"), "NETELEMENTS");
		assertTrue(net.isNetElementsSelected());
		assertEquals(FShape.LINE, net.getShapeType());
		DataSource ds = net.getRecordset();
		assertEquals(17, ds.getRowCount());
		assertEquals("5001", ds.getFieldValue(0, 0).toString());
		Node node = (Node) net.getSource().getShape(0).getInternalShape();
		assertEquals(505000.0, node.getX());
		assertEquals(6605000.0, node.getY());
		assertEquals("5102", ds.getFieldValue(11, 0).toString());
		assertEquals(5, net.getSource().getShape(11).getHandlers(0).length);

		// Around node 5001 the node symbol is drawn.
		BufferedImage image = QuadriTestSupport.draw(view.getMapControl().getMapContext(), new Rectangle2D.Double(504990, 6604990, 20, 20));
		// In a 20 by 20 map-unit window around node 5001, more than ten pixels must have the node
		// symbol's colour.
		assertTrue(QuadriTestSupport.count(image, ((FSymbol) SymbologyFactory.getNodeSymbol()).getColor()) > 10);
	}

	/**
	 * Returns null when no table has the name, so a caller then stops with a NullPointerException.
	 */
	private static TablesListItem table(TablesListItem[] tables, String name) {
		for (TablesListItem item : tables)
			if (item.getTableName().equals(name))
				return item;
		return null;
	}

	private static boolean isWhite(int rgb) {
		// Compares only the low 24 colour bits, so alpha is ignored.
		return (rgb & 0xffffff) == 0xffffff;
	}
}
