/*
 * Holds the two shared symbols used to draw nodes and reflinks, built once when the class loads:
 * red for nodes and blue for reflinks, both size 3 and not sized in pixels.
 */
package es.vallavan.roads.quadri.fmap.core;

import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.ISymbol;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;

import java.awt.Color;

public class SymbologyFactory {
	private static FSymbol nodeSymbol = null;
	private static FSymbol refLinkSymbol = null;
	
	static {
		nodeSymbol = new FSymbol(FShape.POINT);
		nodeSymbol.setColor(Color.RED);
		nodeSymbol.setSizeInPixels(false); // medida en metros
		nodeSymbol.setSize(3); // acordarse de tratar decimales (5.5 miembros)
		
		refLinkSymbol = new FSymbol(3);
		refLinkSymbol.setColor(Color.BLUE);
		refLinkSymbol.setSizeInPixels(false); // medida en metros
		refLinkSymbol.setSize(3); // acordarse de tratar decimales (5.5 miembros)
	}
	
	public static void setNodeColor(Color col) {
		// Changes the shared instance, so every later getNodeSymbol caller, including
		// QuadriGeometry.drawInts, draws in the new color.
		nodeSymbol.setColor(col);
	}
	
	public static ISymbol getNodeSymbol() {
		return nodeSymbol;
	}
	
	public static void setRefLinkColor(Color col) {
		refLinkSymbol.setColor(col);
	}
	
	
	public static ISymbol getRefLinkSymbol() {
		return refLinkSymbol;
	}

}
