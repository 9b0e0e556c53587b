/*
 * Checks that loading the plug-in registers its connection, wizard, driver, preferences page and
 * layer context action with the host's registries, each looked up the way the host finds it.
 */
package es.vallavan.roads.quadri;

import com.iver.andami.Launcher;
import com.iver.cit.gvsig.AddLayer;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.utiles.extensionPoints.ExtensionPointsSingleton;

import es.vallavan.roads.quadri.fmap.QuadriFileConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.gui.QuadriWizard;
import es.vallavan.roads.quadri.gui.preferencespage.QuadriPreferencesPage;
import es.vallavan.roads.quadri.project.documents.view.toc.gui.NoisePropertiesTocMenuEntry;

import junit.framework.TestCase;

/**
 * Loading the plug-in registers its connection, wizard, driver, preferences page and
 * layer context action.
 */
public class PluginLoadTest extends TestCase {
	public void testLoadRegistersThePluginsParts() {
		QuadriTestSupport.loadPlugin();
		assertEquals(QuadriFileConnection.class, ExtensionPointsSingleton.getInstance().get("databaseconnections")
				.get(QuadriFileConnection.class.toString()));
		assertTrue(AddLayer.getWizards().contains(QuadriWizard.class));
		assertTrue(LayerFactory.getDM().getDriver("Quadri file driver") instanceof QuadriFileDriver);
		// The plug-in's page and its context action are expected first in the host's lists.
		assertTrue(Launcher.getPreferencePages().get(0) instanceof QuadriPreferencesPage);
		assertTrue(Launcher.getTocActions().get(0) instanceof NoisePropertiesTocMenuEntry);
	}
}
