/*
 * Places a feature along a stretch of a net element between a start and an end position, kept
 * together in a two-element array. getGeometryDS hands the element's polyline, that array and the
 * shared LRS manager to ShapeDSFactory to build the located line.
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

public class LocationalLineAttributeBinding extends LocationalAttributeBinding
{
    /**
     * Index 0 holds the start and index 1 the end; the setters change this array in place, so
     * later getGeometryDS calls use the new values.
     */
    private double[] rps = new double[2];

    LocationalLineAttributeBinding(IQuadriConnection connection, QuadriFileDriver driver, 
    		LocationalAttributeSet locationalAttributeSet, NetElementSet netElementSet, double start, double end)
    throws NvdbClientException
    {
        super(connection, driver, locationalAttributeSet, netElementSet);
        this.rps[0] = start;
        this.rps[1] = end;
    }

    public double getStart()
    {
        return rps[0];
    }

    public void setStart(double start)
    {
        this.rps[0] = start;
    }

    public double getEnd()
    {
        return rps[1];
    }

    public void setEnd(double end)
    {
        this.rps[1] = end;
    }
    
    
    /* (non-Javadoc)
     * @see es.vallavan.roads.quadri.fmap.binding.locationalattributes.LocationalAttributeBinding#getGeometryDS()
     */
    @Override
    public IGeometryDS getGeometryDS() throws TooHighKpException, TooLowKpException
    {
        // The net element geometry must exist and its internal shape must be an FPolyline2D,
        // otherwise the cast or the call throws; the Kp exceptions come from ShapeDSFactory.
        return ShapeDSFactory.createLine2D((FPolyline2D) geometry.getInternalShape(), rps, 
        		LocationalAttributeFactory.LRSMANAGER);
    }
}
