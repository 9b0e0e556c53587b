/*
 * Vector layer for the quadri driver. It shows its own TOC icon when the images/spatial.png
 * resource is found and records whether its source holds net elements.
 */
package es.vallavan.roads.quadri.fmap.layers;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.ReadableVectorial;

import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;

import java.net.URL;

import javax.swing.ImageIcon;

public class FlyrQuadri extends FLyrVect{

	boolean isNetElementsSelected;
	
	private QuadriFileDriver driver;
	/**
	 * Package-private, so layers are created inside this package, as QuadriLayerFactory does with
	 * the driver it gets from the driver manager.
	 */
	FlyrQuadri(QuadriFileDriver drv){
		driver = drv;
	}

    public ImageIcon getTocImageIcon() {
        URL url = getClass().getClassLoader().getResource("images/spatial.png");
        if (url != null) {
            return new ImageIcon(url);
        } else {
            return super.getTocImageIcon();
        }
    }
    
    public QuadriFileDriver getDriver() throws DriverException{
		return driver;
    }

	public IQuadriConnection getConnection() throws DriverException {
		return (IQuadriConnection) ((QuadriFileDriver) super.getRecordset().getDriver()).getConnection();
	}
	
	public void setSource(ReadableVectorial rv)
	 {
		// super.setSource runs first; the cast below throws for a source whose driver is not a
		// QuadriFileDriver.
		super.setSource(rv);
		// If the layer source type is QuadriFileDriver, we have to check if it contains NetElements
		QuadriFileDriver driver = (QuadriFileDriver) rv.getDriver();
		// The flag is copied once here, so later changes on the driver go unseen until the source
		// is set again.
		this.isNetElementsSelected = driver.isNetElementsSelected();
	 }
	
	 public boolean isNetElementsSelected()
	 {
	 	return isNetElementsSelected;
	 }
}
