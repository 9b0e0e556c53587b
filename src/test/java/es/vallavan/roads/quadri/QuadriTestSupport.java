package es.vallavan.roads.quadri;

import com.iver.andami.Launcher;
import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.drivers.db.utils.ConnectionWithParams;
import com.iver.cit.gvsig.fmap.drivers.db.utils.SingleVectorialDBConnectionManager;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.project.documents.view.gui.View;
import com.prodevelop.cit.gvsig.vectorialdb.wizard.TablesListItem;

import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.layers.FlyrQuadri;
import es.vallavan.roads.quadri.gui.QuadriWizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the plug-in as the host does and adds layers of a copy of the sample Quadri file as the
 * Add layer dialog does.
 */
public class QuadriTestSupport {
	private static boolean loaded = false;

	public static synchronized void loadPlugin() {
		if (!loaded) {
			Launcher.initExtensions();
			loaded = true;
		}
	}

	/** A copy of the sample file in a new temporary folder. */
	public static File copySample() throws IOException {
		File file = new File(Files.createTempDirectory("quadri").toFile(), "sample.gdi");
		Files.copy(new File("samples/sample.gdi").toPath(), file.toPath());
		return file;
	}

	/** A new view, the active window. */
	public static View newView() {
		View view = new View();
		PluginServices.getMDIManager().addWindow(view);
		return view;
	}

	/** The connection the wizard's file button makes for a file. */
	public static ConnectionWithParams connect(File file) throws Exception {
		String path = file.getAbsolutePath();
		return SingleVectorialDBConnectionManager.instance().getConnection(QuadriFileDriver.getDriverName(), "", "",
				path, path, "80", path, true);
	}

	/** A wizard on the connection of the file. */
	public static QuadriWizard wizard(File file) throws Exception {
		ConnectionWithParams cwp = connect(file);
		QuadriWizard wizard = new QuadriWizard();
		wizard.loadVectorialDBDatasourcesCombo();
		wizard.getDatasourceComboBox().setSelectedItem(cwp);
		return wizard;
	}

	/** Adds the layers of the named tables of the file to the view, as the Add layer dialog does. */
	public static FLayers addLayers(View view, File file, String... tables) throws Exception {
		loadPlugin();
		QuadriWizard wizard = wizard(file);
		List<String> names = Arrays.asList(tables);
		for (TablesListItem item : wizard.getTables())
			item.setSelected(names.contains(item.getTableName()));
		FLayers group = (FLayers) wizard.getLayer();
		view.getMapControl().getMapContext().getLayers().addLayer(group);
		return group;
	}

	public static FlyrQuadri layer(FLayers group, String name) {
		for (int i = 0; i < group.getLayersCount(); i++) {
			FLayer layer = group.getLayer(i);
			if (layer.getName().equals(name))
				return (FlyrQuadri) layer;
		}
		return null;
	}

	/** The components of a type inside a container, at any depth. */
	public static List<Component> find(Container container, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(c);
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	/** The map drawn over white, at 100 by 100 pixels, on the given extent. */
	public static BufferedImage draw(MapContext map, Rectangle2D extent) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 100);
		map.getViewPort().setImageSize(new Dimension(100, 100));
		map.getViewPort().setExtent(extent);
		map.draw(g);
		return image;
	}

	/** How many pixels of an image have the colour. */
	public static int count(BufferedImage image, Color colour) {
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) == (colour.getRGB() & 0xffffff))
					count++;
		return count;
	}
}
