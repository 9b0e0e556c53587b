// Stand-in of the host API: a set of selected row indexes.
package com.iver.cit.gvsig.fmap.layers;

import java.util.BitSet;

public class FBitSet extends BitSet {
}
