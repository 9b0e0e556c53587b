/*
 * Registers Quadri components with the application and offers no menu action, since it is always
 * disabled and hidden. initialize adds the connection type, the layer wizard, the preferences page
 * and the TOC menu entry to extension points. postInitialize registers QuadriFileDriver with the
 * layer driver manager, using the plugin's configured library directory, then initializes
 * SingleVectorialDBConnectionExtension. Any exception in that sequence is logged rather than
 * thrown.
 */
package es.vallavan.roads.quadri.extensions;

import com.iver.andami.Launcher;
import com.iver.andami.PluginServices;
import com.iver.andami.plugins.Extension;
import com.iver.andami.plugins.config.generate.PluginConfig;
import com.iver.cit.gvsig.AddLayer;
import com.iver.cit.gvsig.SingleVectorialDBConnectionExtension;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.utiles.extensionPoints.ExtensionPoints;
import com.iver.utiles.extensionPoints.ExtensionPointsSingleton;

import es.vallavan.roads.quadri.fmap.QuadriFileConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.gui.QuadriWizard;
import es.vallavan.roads.quadri.gui.preferencespage.QuadriPreferencesPage;
import es.vallavan.roads.quadri.project.documents.view.toc.gui.NoisePropertiesTocMenuEntry;

import java.io.File;

public class QuadriFileExtension extends Extension {

    public void execute(String actionCommand) {
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isVisible() {
        return false;
    }

    public void initialize() {
        ExtensionPoints extensionPoints = ExtensionPointsSingleton.getInstance();
        // The key is the Class toString form, "class " followed by the fully qualified name.
        extensionPoints.add("databaseconnections", QuadriFileConnection.class.toString(),
        		QuadriFileConnection.class);
        AddLayer.addWizard(QuadriWizard.class);
        extensionPoints.add("AplicationPreferences", "QuadriPreferencesPage", new QuadriPreferencesPage());
        extensionPoints.add("View_TocActions", "QuadriNoiseProperties", new NoisePropertiesTocMenuEntry());
    }


    /* (non-Javadoc)
     * @see com.iver.andami.plugins.Extension#postInitialize()
     */
    public void postInitialize() {
    	try {
			// Looks up this plugin's configuration by name to find its library directory, then
			// resolves that directory through the class loader to get a file path.
			String pluginName = PluginServices.getPluginServices(this).getClassLoader().getPluginName();
			PluginConfig pluginConfig = (PluginConfig) Launcher.getPluginConfig().get(pluginName);
			String libDir = pluginConfig.getLibraries().getLibraryDir();
			// getResource returns null when the directory is not found, and the resulting
			// exception is logged in the catch below.
			File libFile = new File(this.getClass().getClassLoader().getResource(libDir).getFile());
			LayerFactory.getDM().addDriver(libFile, 
					QuadriFileDriver.getDriverName(), QuadriFileDriver.class);
			/*
			 * We retrieve SingleVectorialDBConnection extension, and call its initialize method.
			 */
			SingleVectorialDBConnectionExtension svdbc = (SingleVectorialDBConnectionExtension)
				PluginServices.getExtension(SingleVectorialDBConnectionExtension.class);
			// Runs only if the driver registration above succeeded, because any earlier exception
			// skips it.
			svdbc.initialize();
		} catch (Exception ex) {
			PluginServices.getLogger().error("Error loading " + getClass().getName(), ex);
		}
    }

}
