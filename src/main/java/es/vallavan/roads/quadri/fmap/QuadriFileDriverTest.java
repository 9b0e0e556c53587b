/*
 * Abstract JUnit base for Quadri driver tests. setUp builds a driver from this object's parameters
 * through QuadriDriverFactoryTest, using a fixed id field, geometry field and EPSG code and an
 * empty where clause. Subclasses supply the table name, the expected fields and the shape count.
 */
package es.vallavan.roads.quadri.fmap;

import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.iver.cit.gvsig.fmap.core.IGeometry;

import es.vallavan.roads.quadri.fmap.utils.IQuadriDriverParams;
import es.vallavan.roads.quadri.fmap.utils.QuadriDriverFactoryTest;

import java.io.IOException;

import junit.framework.TestCase;

public abstract class QuadriFileDriverTest extends TestCase implements IQuadriDriverParams {

	protected QuadriFileDriver driver = null;
	
	@Override
	protected void setUp() throws Exception {
		driver = QuadriDriverFactoryTest.createDriver(this);
	}


	public String getFidField() {
		return "QUADRIID";
	}
	public String getGeomField() {
		return "QUADRIGEOM";
	}
	public String getEPSG() {
		return "23030";
	}
	public String getWhereClause() {		
		return "";
	}


	public abstract int getShapeCount(); 
	
	public void testAttributes() throws DriverException {
		
		String[] fields = getFields();
		// Equal counts plus every driver field being found in the expected list means the names
		// match as a set; their order is not checked.
		assertEquals(fields.length, driver.getFieldCount());
		
		for (int i = 0; i < driver.getFieldCount(); i++) {
			String field = driver.getFieldName(i);
			boolean searched = false;
			for (int j = 0; j < fields.length; j++) {
				if (fields[j].equals(field)) {
					searched = true;
					break;
				}
			}
			assertTrue(searched);
		}
	}
	

	public void testNumberOfFeatures() throws IOException {
		assertEquals(driver.getShapeCount(), getShapeCount());
	}
	

	/**
	 * Asserts nothing; it fails only if reading a shape or value throws, and otherwise prints
	 * every geometry and field value.
	 */
	public void testPringAttributes() throws IOException, DriverException {
		for (int i = 0; i < driver.getShapeCount(); i++) {
			System.out.println("*** GEOMETRY "+i+" ***");
			IGeometry geom = driver.getShape(i);
			System.out.println(geom.getInternalShape());
			for (int j = 0; j < driver.getFieldCount(); j++) {
				Object o = driver.getFieldValue(i, j);
				System.out.println(o);
			}
		}
	}

}
