/*
 * Declares an empty class with no fields or methods.
 */
package es.vallavan.roads.quadri.gui.cad.tools;

public class SelectNodeCadTool {

	
}
