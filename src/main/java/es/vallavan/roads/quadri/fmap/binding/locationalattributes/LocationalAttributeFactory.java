/*
 * Turns a locational attribute set at its current cursor position into the binding matching its
 * extent type: a point location, a start and end range, or a list handled recursively with one
 * binding per nested entry. Net element sets go into a pool that is deleted before returning; each
 * binding builds its geometry in its constructor, so it no longer needs the sets afterwards. New
 * point and line attributes are created through the driver instead.
 */
package es.vallavan.roads.quadri.fmap.binding.locationalattributes;

import com.iver.cit.gvsig.fmap.crs.ILRSManager;
import com.iver.cit.gvsig.fmap.crs.relativeposition.RelativePositionLRSManager;
import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.QuadriConstants;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeSet;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeTypeSet;
import es.vallavan.roads.quadri.netElements.NetElementSet;

public class LocationalAttributeFactory
{
	/**
	 * Passed to ShapeDSFactory by the point and line bindings when they build their located
	 * geometry; one instance is shared by every binding.
	 */
	public static ILRSManager LRSMANAGER = new RelativePositionLRSManager();
	
	public static LocationalAttributeBinding createAttribute(
			IQuadriConnection connection, QuadriFileDriver driver, LocationalAttributeSet locationalAttributeSet)
	{
		LocationalAttributeBinding locationalAttribute = null;
		LocationalAttributeTypeSet type = null;
		
		ObjectPool objectPool = new ObjectPool();
		
		try
		{
			type = locationalAttributeSet.getType(objectPool);
			
			// If the type set is empty, or the extent type is none of the three handled below, the
			// method returns null.
			if (type.first())
			{ 
				QuadriConstants.ExtentType extentType = type.getType();
				
		        // The type of this locational attribute
				// The extent is point
				if (extentType.equals(QuadriConstants.ExtentType.POINT_EXTENT_T))
				{
					NetElementSet netElementsSet = locationalAttributeSet.getNetElements(objectPool);
					double location = locationalAttributeSet.getLocation();
	
					locationalAttribute =  new LocationalPointAttributeBinding(
							connection, driver, locationalAttributeSet, netElementsSet, location);
				}
				// The extent is line
				else if (extentType.equals(QuadriConstants.ExtentType.LINE_EXTENT_T))
				{
					NetElementSet netElementsSet = locationalAttributeSet.getNetElements(objectPool);
					double startPoint = locationalAttributeSet.getStart();
					double endPoint = locationalAttributeSet.getEnd();
					
					locationalAttribute = new LocationalLineAttributeBinding(connection, driver, 
								locationalAttributeSet, netElementsSet, startPoint, endPoint);
				}
				// The extent is multiple
				else if (extentType.equals(QuadriConstants.ExtentType.LIST_OF_EXTENTS_T))
				{
					// The list binding gets no geometry of its own; its entries are added below,
					// each from a recursive call with its own pool.
					locationalAttribute = new LocationalMultipleAttributeBinding(connection, driver, locationalAttributeSet);
		            LocationalAttributeSet nestedSet = locationalAttributeSet.getList(objectPool);
		                
		            // A nested entry whose type is missing or unknown is added as null, since
		            // createAttribute returns null for it.
		            for (boolean more = nestedSet.first(); more; more = nestedSet.next())
		            {
		                ((LocationalMultipleAttributeBinding) locationalAttribute).addAttribute(
		                            LocationalAttributeFactory.createAttribute(connection, driver, nestedSet));
		            }
				}
			}
		}
		catch (NvdbClientException e)
		{
			// Client errors are only printed; the result is whatever was built before the failure,
			// which may be null or a list binding missing later entries.
			e.printStackTrace();
		}
        
		objectPool.deleteObject();
		
		return locationalAttribute;
	}
	
	public static LocationalAttributeBinding createNewPoint(IQuadriConnection connection, QuadriFileDriver driver, 
			Long featureId, Long netElementID, double location)
	throws DBException
	{
		return driver.createLocationalAttributePoint(connection, featureId, netElementID, location);
	}
	
	public static LocationalAttributeBinding createNewLine(IQuadriConnection connection, QuadriFileDriver driver, 
			Long featureId, Long netElementID, double start, double end)
	throws DBException
	{
		return driver.createLocationalAttributeLine(connection, featureId, netElementID, start, end);
	}
    
}
