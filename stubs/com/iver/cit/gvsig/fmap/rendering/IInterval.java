// Stand-in of the host API: a range of field values of an interval legend.
package com.iver.cit.gvsig.fmap.rendering;

import com.hardcode.gdbms.engine.values.Value;

public interface IInterval {
	boolean isInInterval(Value v);
}
