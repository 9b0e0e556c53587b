package es.vallavan.roads.quadri.fmap;

import com.iver.cit.gvsig.fmap.DriverException;

/**
 * This class extends DriverException to make
 * it more specific to QuadriFileDriver.
 *
 */
public class QuadriDriverException extends DriverException {

	/**
	 * Lets Quadri driver failures travel wherever a DriverException is declared, with or without a
	 * cause.
	 */
	public QuadriDriverException(String message) {
		super(message);
	}

	public QuadriDriverException(String message, Throwable cause) {
		super(message, cause);
	}

	public QuadriDriverException(Throwable cause) {
		super(cause);
	}
	
}
