package es.vallavan.roads.quadri.fmap.utils;

import es.vallavan.roads.quadri.QuadriTestSupport;
import es.vallavan.roads.quadri.fmap.KommuneFileDriverTest;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Runs the driver's own tests of the first commit against a copy of the sample file.
 */
public class KommuneSampleTest extends TestCase {
	public static Test suite() throws Exception {
		QuadriDriverFactoryTest.database = QuadriTestSupport.copySample().getAbsolutePath();
		return new TestSuite(KommuneFileDriverTest.class);
	}
}
