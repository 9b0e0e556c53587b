/*
 * Groups several locational attributes of one feature; the factory fills it one nested entry at a
 * time, in list order.
 */
package es.vallavan.roads.quadri.fmap.binding.locationalattributes;

import com.iver.cit.gvsig.fmap.core.IGeometryDS;

import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeSet;

import java.util.ArrayList;

public class LocationalMultipleAttributeBinding extends LocationalAttributeBinding
{
	/**
	 * Created empty by the constructor; entries may be null when a nested attribute could not be
	 * built by the factory.
	 */
	private ArrayList<LocationalAttributeBinding> attributes = null;
	
LocationalMultipleAttributeBinding(IQuadriConnection connection,
			QuadriFileDriver driver,
			LocationalAttributeSet locationalAttributeSet) throws NvdbClientException {
		super(connection, driver, locationalAttributeSet, null);
		
        attributes = new ArrayList<LocationalAttributeBinding>();
	}

	public void addAttribute(LocationalAttributeBinding locationalAttributeBinding)
    {
        attributes.add(locationalAttributeBinding);
    }
    
    public int getAttributesCount()
    {
        return attributes.size();
    }
    
    public LocationalAttributeBinding getAttributeAt(int iPos)
    {
        return attributes.get(iPos);
    }
	
    @Override
    public IGeometryDS getGeometryDS()
    {
        return null;
    }
}
