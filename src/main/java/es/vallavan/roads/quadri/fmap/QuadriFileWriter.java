/*
 * Adapts a QuadriFileDriver to the gvSIG editing writer contract. Each edited row given to process
 * is handed to the driver's writeEditedRow, and postProcess asks the driver to saveData once the
 * editing pass ends. A DBException from either call is wrapped in an EditionException. Every
 * capability query answers true, and preProcess does nothing.
 */
package es.vallavan.roads.quadri.fmap;

import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.edition.EditionException;
import com.iver.cit.gvsig.fmap.edition.IRowEdited;
import com.iver.cit.gvsig.fmap.edition.ISpatialWriter;
import com.iver.cit.gvsig.fmap.edition.writers.AbstractWriter;

public class QuadriFileWriter extends AbstractWriter implements ISpatialWriter {

	/**
	 * Set only by the constructor and never checked, so a null driver fails with a
	 * NullPointerException at the first process or postProcess call.
	 */
	private QuadriFileDriver driver = null;
	private static final String DRIVERNAME = "Quadri file writer";

	public QuadriFileWriter(QuadriFileDriver driver) {
		this.driver = driver;
	}
	public boolean canWriteAttribute(int sqlType) {
		return true;
	}

	public boolean canWriteGeometry(int gvSIGgeometryType) {
		return true;
	}

	public boolean canAlterTable() {
		return true;
	}

	public boolean canSaveEdits() {
		return true;
	}

	public void postProcess() throws EditionException {
		try {
			driver.saveData();
		} catch (DBException e) {
			throw new EditionException(e);
		}

	}

	public void preProcess() throws EditionException {

	}

	public void process(IRowEdited row) throws EditionException {
		try {
			driver.writeEditedRow(row);
		} catch (DBException e) {
			throw new EditionException(e);
		}
	}
	public String getName(){
		return DRIVERNAME;
	}

}
