/*
 * Places a feature at a single position along a net element. getGeometryDS hands the element's
 * polyline, that position and the shared LRS manager to ShapeDSFactory to build the located point.
 */
package es.vallavan.roads.quadri.fmap.binding.locationalattributes;

import com.iver.cit.gvsig.fmap.core.FPolyline2D;
import com.iver.cit.gvsig.fmap.core.IGeometryDS;
import com.iver.cit.gvsig.fmap.core.ShapeDSFactory;
import com.iver.cit.gvsig.fmap.exceptions.TooHighKpException;
import com.iver.cit.gvsig.fmap.exceptions.TooLowKpException;

import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeSet;
import es.vallavan.roads.quadri.netElements.NetElementSet;

public class LocationalPointAttributeBinding extends LocationalAttributeBinding
{
    /**
     * Position along the net element's line, as read from the locational attribute set;
     * setLocation changes what later getGeometryDS calls use.
     */
    private double location = 0;

    LocationalPointAttributeBinding(IQuadriConnection connection, QuadriFileDriver driver, 
    		LocationalAttributeSet locationalAttributeSet, NetElementSet netElementSet, double location)
    throws NvdbClientException
    {
        super (connection, driver, locationalAttributeSet, netElementSet);
        this.location = location;
    }

    public double getLocation()
    {
        return location;
    }

    public void setLocation(double location)
    {
        this.location = location;
    }
    
    
    /* (non-Javadoc)
     * @see es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeBinding#getGeometryDS()
     */
    @Override
    public IGeometryDS getGeometryDS() throws TooHighKpException, TooLowKpException
    {
        // The net element geometry must exist and its internal shape must be an FPolyline2D,
        // otherwise the cast or the call throws; the Kp exceptions come from ShapeDSFactory.
        return ShapeDSFactory.createPoint2D((FPolyline2D)geometry.getInternalShape(), location, LocationalAttributeFactory.LRSMANAGER);
    }
}
