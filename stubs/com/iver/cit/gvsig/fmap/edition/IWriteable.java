// Stand-in of the host API: a driver that can save edits, through its writer.
package com.iver.cit.gvsig.fmap.edition;

public interface IWriteable {
	IWriter getWriter();
}
