/* Stand-in of the host API: a plug-in's config.xml as the host reads it. The form read is
 * <plugin-config><libraries library-dir="lib"/><extensions><extension class-name="...">
 * <action command="..." text="..."/>...</extension>...</extensions></plugin-config>.
 */
package com.iver.andami.plugins.config.generate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PluginConfig {

    public static class Libraries {
        private final String libraryDir;

        public Libraries(String libraryDir) {
            this.libraryDir = libraryDir;
        }

        public String getLibraryDir() {
            return libraryDir;
        }
    }

    /** An <action>: the command given to execute() and the text key of its menu entry. */
    public static class Action {
        private final String command, text;

        public Action(String command, String text) {
            this.command = command;
            this.text = text;
        }

        public String getActionCommand() {
            return command;
        }

        public String getText() {
            return text;
        }
    }

    /** An <extension>: its class name and its actions, in file order. */
    public static class ExtensionEntry {
        private final String className;
        private final List<Action> actions = new ArrayList<Action>();

        public ExtensionEntry(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        public List<Action> getActions() {
            return actions;
        }
    }

    private Libraries libraries;
    private final List<ExtensionEntry> extensions = new ArrayList<ExtensionEntry>();

    public Libraries getLibraries() {
        return libraries;
    }

    public List<ExtensionEntry> getExtensions() {
        return extensions;
    }

    /** Parses a config.xml; a missing <libraries> gives a null getLibraries(). */
    public static PluginConfig read(InputStream in) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        PluginConfig config = new PluginConfig();
        NodeList libs = doc.getElementsByTagName("libraries");
        if (libs.getLength() > 0)
            config.libraries = new Libraries(((Element) libs.item(0)).getAttribute("library-dir"));
        NodeList exts = doc.getElementsByTagName("extension");
        for (int i = 0; i < exts.getLength(); i++) {
            Element ext = (Element) exts.item(i);
            ExtensionEntry entry = new ExtensionEntry(ext.getAttribute("class-name").trim());
            NodeList actions = ext.getElementsByTagName("action");
            for (int j = 0; j < actions.getLength(); j++) {
                Element a = (Element) actions.item(j);
                entry.actions.add(new Action(a.getAttribute("command"), a.getAttribute("text")));
            }
            config.extensions.add(entry);
        }
        return config;
    }
}
