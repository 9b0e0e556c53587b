/*
 * Base of the bindings that place a feature on the road network; subclasses turn the stored net
 * element geometry into a located geometry through getGeometryDS. The id is the locational
 * attribute set's cursor index, and both constructors pass a null name.
 */
package es.vallavan.roads.quadri.fmap.binding.locationalattributes;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.IGeometryDS;
import com.iver.cit.gvsig.fmap.exceptions.TooHighKpException;
import com.iver.cit.gvsig.fmap.exceptions.TooLowKpException;

import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.QuadriNetElementsUtils;
import es.vallavan.roads.quadri.fmap.binding.QuadriObjectBinding;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeSet;
import es.vallavan.roads.quadri.netElements.NetElementSet;

abstract public class LocationalAttributeBinding extends QuadriObjectBinding
{
    protected IGeometry geometry = null;
    protected Long featureId = null;
    
    LocationalAttributeBinding(IQuadriConnection connection, QuadriFileDriver driver, 
    		LocationalAttributeSet locationalAttributeSet, NetElementSet netElementSet)
    throws NvdbClientException
    {
        super(connection, driver, locationalAttributeSet.getIndex(), null);
        try
        {
        	// With no net element, or if building its geometry throws a DriverException, geometry
        	// stays null and only the stack trace is printed.
        	if (netElementSet != null)
	            this.geometry = QuadriNetElementsUtils.getNetElementGeom(netElementSet);
        }
        catch (DriverException e)
        {
            e.printStackTrace();
        }
    }

    LocationalAttributeBinding(IQuadriConnection connection, QuadriFileDriver driver, 
    		Long featureID, NetElementSet netElementSet)
    throws NvdbClientException
    {
        // This form sets the id to 0 and builds no geometry, so geometry and featureId stay null.
        super(connection, driver, 0, null);
    }
    
    public abstract IGeometryDS getGeometryDS() throws TooHighKpException, TooLowKpException;
}
