/* Stand-in of the host API: the services the host gives a plug-in (texts, windows, the loaded
 * extensions, logger, main frame). One plug-in is loaded, named Launcher.PLUGIN_NAME.
 */
package com.iver.andami;

import com.iver.andami.plugins.Extension;
import com.iver.andami.plugins.ExtensionDecorator;
import com.iver.andami.plugins.PluginClassLoader;
import com.iver.andami.ui.mdiManager.MDIManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class PluginServices {
    private static Properties texts;
    private static final MDIManager mdiManager = new MDIManager();
    private static final Map<Class<?>, ExtensionDecorator> extensions =
        new LinkedHashMap<Class<?>, ExtensionDecorator>();
    private static JFrame mainFrame;
    private static PluginServices plugin;

    private final PluginClassLoader classLoader;

    private PluginServices(String pluginName) {
        classLoader = new PluginClassLoader(pluginName);
    }

    /** The text of the key in /text.properties on the class path; the key itself when absent. */
    public static synchronized String getText(Object owner, String key) {
        if (texts == null) {
            texts = new Properties();
            try {
                InputStream in = PluginServices.class.getResourceAsStream("/text.properties");
                if (in != null) {
                    texts.load(in);
                    in.close();
                }
            } catch (Exception e) {
                getLogger().error("Cannot read text.properties", e);
            }
        }
        return key == null ? null : texts.getProperty(key, key);
    }

    public static MDIManager getMDIManager() {
        return mdiManager;
    }

    /** Registers a loaded extension (the Launcher does it for each one it creates). */
    public static synchronized void addExtension(Extension extension) {
        extensions.put(extension.getClass(), new ExtensionDecorator(extension));
    }

    /** Forgets all loaded extensions. */
    public static synchronized void clearExtensions() {
        extensions.clear();
    }

    /** The loaded extensions, in load order. */
    public static synchronized List<Extension> getExtensions() {
        List<Extension> list = new ArrayList<Extension>();
        for (ExtensionDecorator d : extensions.values())
            list.add(d.getExtension());
        return list;
    }

    /** The loaded extension of exactly that class, or null. */
    public static synchronized Extension getExtension(Class<?> extensionClass) {
        ExtensionDecorator d = extensions.get(extensionClass);
        return d == null ? null : d.getExtension();
    }

    /** The loaded extension of exactly that class with its visibility flag, or null. */
    public static synchronized ExtensionDecorator getDecoratedExtension(Class<?> extensionClass) {
        return extensions.get(extensionClass);
    }

    public static Logger getLogger() {
        return Logger.getLogger(PluginServices.class);
    }

    /** The Launcher's main frame; null when none was opened (headless, tests). */
    public static JFrame getMainFrame() {
        return mainFrame;
    }

    public static void setMainFrame(JFrame frame) {
        mainFrame = frame;
    }

    /** The services of the (single) plug-in the object belongs to. */
    public static synchronized PluginServices getPluginServices(Object pluginObject) {
        if (plugin == null)
            plugin = new PluginServices(Launcher.PLUGIN_NAME);
        return plugin;
    }

    public PluginClassLoader getClassLoader() {
        return classLoader;
    }
}
