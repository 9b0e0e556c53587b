/*
 * Tests the preferences page and the noise legend window against the loaded plug-in. The first
 * test sets memory and colour preferences through the page's components, stores them and checks
 * both the preferences singleton and the symbols used for drawing, restoring the defaults
 * afterwards. The second opens the noise window through the plug-in's context action, builds a
 * two-interval legend on a field and checks each feature's colour and that the window reloads the
 * intervals.
 */
package es.vallavan.roads.quadri;

import com.iver.andami.Launcher;
import com.iver.andami.PluginServices;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.project.documents.view.toc.AbstractTocContextMenuAction;
import com.iver.cit.gvsig.project.documents.view.toc.TocItemBranch;

import es.vallavan.roads.quadri.fmap.core.SymbologyFactory;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;
import es.vallavan.roads.quadri.gui.preferencespage.QuadriPreferences;
import es.vallavan.roads.quadri.gui.preferencespage.QuadriPreferencesPage;
import es.vallavan.roads.quadri.project.documents.view.toc.gui.NoiseLegend;
import es.vallavan.roads.quadri.project.documents.view.toc.gui.NoisePropertiesWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import junit.framework.TestCase;

/**
 * The preferences page and the noise legend window.
 */
public class PreferencesAndNoiseTest extends TestCase {

	public void testPreferencesPageStoresMemoryAndColours() throws Exception {
		QuadriTestSupport.loadPlugin();
		QuadriPreferencesPage page = (QuadriPreferencesPage) Launcher.getPreferencePages().get(0);
		QuadriPreferences prefs = QuadriPreferences.getSingleton();
		// The finally block restores the memory option and the red and blue colours, so later
		// tests start from the values this test expects at first.
		try {
			page.initializeValues();
			// Components are found in layout order: the first checkbox is the memory option and
			// the first two buttons the node and reflink colour buttons.
			JCheckBox memory = (JCheckBox) QuadriTestSupport.find(page, JCheckBox.class).get(0);
			assertTrue(memory.isSelected());
			memory.setSelected(false);
			List<Component> colourButtons = QuadriTestSupport.find(page, javax.swing.JButton.class);
			colourButtons.get(0).setBackground(Color.GREEN);
			colourButtons.get(1).setBackground(Color.ORANGE);
			// Storing must update both the preferences and the symbols from SymbologyFactory.
			page.storeValues();
			assertFalse(prefs.isDriverInMemory());
			assertEquals(Color.GREEN, prefs.getNodeElementsColor());
			assertEquals(Color.ORANGE, prefs.getRefLinkElementsColor());
			assertEquals(Color.GREEN, ((FSymbol) SymbologyFactory.getNodeSymbol()).getColor());
			assertEquals(Color.ORANGE, ((FSymbol) SymbologyFactory.getRefLinkSymbol()).getColor());

			// Opened again, the reflink button shows its colour, and reflinks are drawn in it.
			page.initializeValues();
			Component refLinkButton = colourButtons.get(1);
			// The button is not laid out, so it is sized by hand; more than 100 of its 625 pixels
			// must be orange.
			refLinkButton.setSize(25, 25);
			BufferedImage image = new BufferedImage(25, 25, BufferedImage.TYPE_INT_RGB);
			refLinkButton.paint(image.getGraphics());
			assertTrue(QuadriTestSupport.count(image, Color.ORANGE) > 100);
			FLayers group = QuadriTestSupport.addLayers(QuadriTestSupport.newView(), QuadriTestSupport.copySample(),
					"NETELEMENTS");
			// Around the crossing of reflinks 5106 and 5107, away from any node.
			image = QuadriTestSupport.draw(group.getMapContext(), new Rectangle2D.Double(517000, 6607000, 2000, 2000));
			assertTrue(QuadriTestSupport.count(image, Color.ORANGE) > 100);
		} finally {
			prefs.setDriverInMemory(true);
			prefs.setNodeElementsColor(Color.RED);
			prefs.setRefLinkElementsColor(Color.BLUE);
			SymbologyFactory.setNodeColor(Color.RED);
			SymbologyFactory.setRefLinkColor(Color.BLUE);
		}
	}

	public void testNoiseWindowSetsAnIntervalLegendOnTheChosenField() throws Exception {
		QuadriTestSupport.loadPlugin();
		FLayers group = QuadriTestSupport.addLayers(QuadriTestSupport.newView(), QuadriTestSupport.copySample(),
				"Støysone", "Kommune");
		FlyrQuadri zones = QuadriTestSupport.layer(group, "Støysone");

		NoisePropertiesWindow window = openNoiseWindow(QuadriTestSupport.layer(group, "Kommune"));
		// An association appears as parent.sub-field entries next to the plain fields.
		List<String> kommuneFields = items(QuadriTestSupport.find(window, JComboBox.class).get(0));
		assertTrue(kommuneFields.contains("Assosierte Grunnkrets.Grunnkretsnavn"));
		assertTrue(kommuneFields.contains("Assosierte Dokumentasjon.Tittel"));
		assertTrue(kommuneFields.contains("Kommunenummer"));

		window = openNoiseWindow(zones);
		JComboBox<?> fields = (JComboBox<?>) QuadriTestSupport.find(window, JComboBox.class).get(0);
		fields.setSelectedIndex(items(fields).indexOf("Støynivå"));
		JTable intervals = (JTable) QuadriTestSupport.find(window, JTable.class).get(0);
		// Two clicks add two rows from 0.0 to 0.0, which are then set to 50.0 to 62.5 in green and
		// 62.5 to 80.0 in red.
		button(window, "New").doClick();
		button(window, "New").doClick();
		intervals.setValueAt(50.0, 0, 0);
		intervals.setValueAt(62.5, 0, 1);
		intervals.getModel().setValueAt(Color.GREEN, 0, 2);
		intervals.setValueAt(62.5, 1, 0);
		intervals.setValueAt(80.0, 1, 1);
		intervals.getModel().setValueAt(Color.RED, 1, 2);
		// The colour cell must show its colour as background with no text.
		Component colourCell = intervals.prepareRenderer(intervals.getCellRenderer(1, 2), 1, 2);
		assertEquals(Color.RED, colourCell.getBackground());
		assertEquals("", ((JLabel) colourCell).getText());
		// Accept applies the legend and closes the window.
		button(window, "Accept").doClick();
		assertFalse(java.util.Arrays.asList(PluginServices.getMDIManager().getAllWindows()).contains(window));

		NoiseLegend legend = (NoiseLegend) zones.getLegend();
		assertEquals("Støynivå", legend.getFieldName());
		List<Color> colours = new ArrayList<Color>();
		IFeatureIterator features = zones.getSource().getFeatureIterator(null, "23030");
		while (features.hasNext()) {
			IFeature feature = features.next();
			colours.add(((FSymbol) legend.getSymbolByFeature(feature)).getColor());
		}
		// Each feature of the iterator gets the colour of the interval its noise value falls in,
		// in iteration order.
		assertEquals(java.util.Arrays.asList(Color.RED, Color.RED, Color.GREEN, Color.GREEN, Color.RED), colours);

		window = openNoiseWindow(zones);
		// Reopening reads the legend now on the layer, so both intervals come back.
		assertEquals(2, ((JTable) QuadriTestSupport.find(window, JTable.class).get(0)).getRowCount());
		button(window, "Close").doClick();
	}

	/**
	 * The plug-in's action is first in the host's list, and the window it opens is the last one
	 * the MDI manager holds.
	 */
	private static NoisePropertiesWindow openNoiseWindow(FLayer layer) {
		AbstractTocContextMenuAction action = Launcher.getTocActions().get(0);
		TocItemBranch item = new TocItemBranch(layer);
		assertTrue(action.isVisible(item, new FLayer[] { layer }));
		action.execute(item, new FLayer[] { layer });
		IWindow[] windows = PluginServices.getMDIManager().getAllWindows();
		return (NoisePropertiesWindow) windows[windows.length - 1];
	}

	private static List<String> items(Component combo) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < ((JComboBox<?>) combo).getItemCount(); i++)
			items.add(((JComboBox<?>) combo).getItemAt(i).toString());
		return items;
	}

	/**
	 * Returns null when no button has the text, so a later doClick would throw.
	 */
	private static AbstractButton button(Container container, String text) {
		for (Component c : QuadriTestSupport.find(container, AbstractButton.class))
			if (text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
		return null;
	}

}
