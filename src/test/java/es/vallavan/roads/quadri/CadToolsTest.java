/*
 * Drives the Quadri CAD tools on the edited NETELEMENTS layer of a copied sample project, the way
 * a user would: each test starts a tool through the plug-in extension, feeds clicks and options to
 * the host's CAD adapter, then checks the rows of the editable source. After stopEditing saves the
 * file, SavedProject opens a second copy of it through the project API and reads element ids and
 * port connections. setUp checks that the extension is hidden until the layer is put into editing.
 */
package es.vallavan.roads.quadri;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.CADExtension;
import com.iver.cit.gvsig.fmap.edition.VectorialEditableAdapter;
import com.iver.cit.gvsig.fmap.layers.FBitSet;
import com.iver.cit.gvsig.gui.cad.CADToolAdapter;
import com.iver.cit.gvsig.gui.cad.tools.SelectionCADTool;
import com.iver.cit.gvsig.project.documents.view.gui.View;

import es.vallavan.roads.quadri.extensions.InsertRefLinkExtension;
import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.Reflink;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;
import es.vallavan.roads.quadri.gui.cad.tools.JoinRefLinkCadTool;
import es.vallavan.roads.quadri.netElements.NetElementSet;
import es.vallavan.roads.quadri.netElements.PortSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.TestCase;

/**
 * The CAD tools on the edited NETELEMENTS layer, started through the plug-in's
 * actions.
 */
public class CadToolsTest extends TestCase {
	private File file;
	private FlyrQuadri net;
	private InsertRefLinkExtension extension;
	/**
	 * The adapter is fetched when the field is initialised and is the one every transition below
	 * goes through.
	 */
	private CADToolAdapter adapter = CADExtension.getCADToolAdapter();

	protected void setUp() throws Exception {
		QuadriTestSupport.loadPlugin();
		// A fresh copy per test, so saved edits never reach the sample itself.
		file = QuadriTestSupport.copySample();
		View view = QuadriTestSupport.newView();
		net = QuadriTestSupport.layer(QuadriTestSupport.addLayers(view, file, "NETELEMENTS"), "NETELEMENTS");
		extension = (InsertRefLinkExtension) PluginServices.getExtension(InsertRefLinkExtension.class);
		assertFalse(extension.isVisible());
		CADExtension.getEditionManager().startEditing(net);
		assertTrue(extension.isVisible());
	}

	public void testInsertedReflinkGetsANodeAtEachEndAndIsSaved() throws Exception {
		extension.execute("_insertRefLink");
		adapter.transition(500000, 6615000, null);
		adapter.transition(502000, 6616000, null);
		adapter.transition(504000, 6615000, null);
		// "end" is not a host command, so it reaches addOption and closes the line of three
		// clicked points.
		adapter.transition("end");
		VectorialEditableAdapter vea = (VectorialEditableAdapter) net.getSource();
		// The layer had 17 rows before: the reflink lands at row 17 and its nodes at 18 and 19, in
		// the order addOption adds them.
		assertEquals(20, vea.getRowCount());
		// The test expects one select handler for each of the three clicked vertices.
		assertEquals(3, ((Reflink) vea.getShape(17).getInternalShape()).getSelectHandlers().length);
		// The first node sits at the first click's x and the second at the last click's x.
		assertEquals(500000.0, ((Node) vea.getShape(18).getInternalShape()).getX());
		assertEquals(504000.0, ((Node) vea.getShape(19).getInternalShape()).getX());
		CADExtension.getEditionManager().stopEditing(net, true);

		SavedProject saved = new SavedProject(file);
		// ids() is sorted ascending, so this takes the three highest ids; the test relies on the
		// new elements getting them.
		List<Long> newIds = saved.ids().subList(17, 20);
		// The element with the highest new id must be linked through its ports to the other two,
		// as a reflink is to its end nodes.
		assertEquals(new HashSet<Long>(newIds.subList(0, 2)), saved.joined(newIds.get(2)));
	}

	public void testJoinMakesANodeAtTheCrossingOrReusesANearNode() throws Exception {
		// Rows 15 and 16 hold reflinks 5106 and 5107; one click near their crossing is enough for
		// the join.
		select(15, 16);
		extension.execute("_joinRefLink");
		adapter.transition(518100, 6608100, null);
		VectorialEditableAdapter vea = (VectorialEditableAdapter) net.getSource();
		assertEquals(18, vea.getRowCount());
		Node node = (Node) vea.getShape(17).getInternalShape();
		// The node is placed at 518000, 6608000, not at the click's 518100, 6608100, so the tool
		// puts it at the crossing.
		assertEquals(518000.0, node.getX(), 1e-6);
		assertEquals(6608000.0, node.getY(), 1e-6);

		select(10, 12);
		adapter.transition(510000, 6605000, null);
		// The second join, on rows 10 and 12, adds no row, so an existing node is reused.
		assertEquals(18, vea.getRowCount());
		CADExtension.getEditionManager().stopEditing(net, true);

		SavedProject saved = new SavedProject(file);
		// Index 17 of the sorted ids is the one node added, given that new elements take the
		// highest id.
		long newNode = saved.ids().get(17);
		assertEquals(new HashSet<Long>(Arrays.asList(5106L, 5107L)), saved.joined(newNode));
		assertEquals(new HashSet<Long>(Arrays.asList(5101L, 5102L, 5103L)), saved.joined(5002L));
		assertEquals(5, saved.ports(5002L));
	}

	public void testJoinWithNothingSelectedGoesThroughSelectionAndBack() throws Exception {
		// With an empty selection the join tool hands over to the host selection tool, with the
		// join tool named as the next tool.
		select();
		extension.execute("_joinRefLink");
		SelectionCADTool selection = (SelectionCADTool) CADExtension.getCADTool();
		assertEquals("_joinRefLink", selection.getNextTool());
		adapter.transition(517000, 6607000, null);
		// The click selects row 15 and control returns to the join tool.
		assertTrue(net.getRecordset().getSelection().get(15));
		assertTrue(CADExtension.getCADTool() instanceof JoinRefLinkCadTool);
	}

	public void testSelectRefLinkSelectsTheReflinkClicked() throws Exception {
		extension.execute("_selectionRefLink");
		adapter.transition(519000, 6607000, null);
		// FBitSet prints its set bits, so only row 16 is selected.
		assertEquals("{16}", net.getRecordset().getSelection().toString());
		// Reflink 5107 is drawn in the selection colour over the view, around its crossing with 5106.
		net.getMapContext().getViewPort().setImageSize(new Dimension(100, 100));
		// A 100 by 100 pixel image over a 2000 unit square gives 20 map units per pixel; over 100
		// pixels in the darker yellow shows the reflink drawn.
		net.getMapContext().getViewPort().setExtent(new Rectangle2D.Double(517000, 6607000, 2000, 2000));
		BufferedImage image = (BufferedImage) CADExtension.getEditionManager().getActiveLayerEdited().getSelectionImage();
		assertTrue(QuadriTestSupport.count(image, Color.YELLOW.darker()) > 100);
	}

	/**
	 * With no arguments the selection is emptied.
	 */
	private void select(int... rows) throws Exception {
		FBitSet selection = new FBitSet();
		for (int row : rows)
			selection.set(row);
		net.getRecordset().setSelection(selection);
	}

	/** The net elements of the file as it is on disk. */
	private static class SavedProject {
		private es.vallavan.roads.quadri.ObjectPool pool = new es.vallavan.roads.quadri.ObjectPool();
		private NetElementSet elements;

		SavedProject(File file) throws Exception {
			// The saved file is copied over a fresh sample copy and that copy is opened, so
			// reading never touches the file the layer still edits.
			File copy = QuadriTestSupport.copySample();
			java.nio.file.Files.copy(file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			es.vallavan.roads.quadri.query.LocationQuery query = es.vallavan.roads.quadri.TaskManager
					.createInstance(pool).makeLocationQuery(pool);
			query.setSelectAll(true);
			elements = es.vallavan.roads.quadri.WorkSpaceManager.getInstance()
					.openPersistentProject(copy.getAbsolutePath()).getNetElements(query, pool);
		}

		List<Long> ids() throws Exception {
			Set<Long> ids = new TreeSet<Long>();
			// The TreeSet drops duplicates and sorts, so an index in the list is the rank of the
			// id.
			for (boolean more = elements.first(); more; more = elements.next())
				ids.add(elements.getID());
			return new java.util.ArrayList<Long>(ids);
		}

		/**
		 * Moves the cursor to the id, then gathers the elements on every one of its ports.
		 */
		Set<Long> joined(long id) throws Exception {
			Set<Long> joined = new HashSet<Long>();
			elements.gotoID(id);
			PortSet ports = elements.getPorts(pool);
			for (boolean more = ports.first(); more; more = ports.next()) {
				NetElementSet others = ports.getNetElements(pool);
				for (boolean other = others.first(); other; other = others.next())
					joined.add(others.getID());
			}
			return joined;
		}

		int ports(long id) throws Exception {
			elements.gotoID(id);
			return elements.getPorts(pool).size();
		}
	}
}
