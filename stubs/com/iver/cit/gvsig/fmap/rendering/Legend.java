// Stand-in of the host API: a layer's legend.
package com.iver.cit.gvsig.fmap.rendering;

import com.iver.cit.gvsig.fmap.core.ISymbol;

public interface Legend {
	ISymbol getDefaultSymbol();
}
