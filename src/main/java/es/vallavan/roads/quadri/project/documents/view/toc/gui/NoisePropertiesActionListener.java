/*
 * Declares an empty public class with no fields or methods.
 */
package es.vallavan.roads.quadri.project.documents.view.toc.gui;

public class NoisePropertiesActionListener {
}
