/*
 * Builds map geometries from network elements read through cursor-style sets, and finds a nearby
 * node to join to. getNetElementGeom picks a builder by element type. Links go to createRefLink,
 * which chains the first curve of every reference link part into one path. Nodes go to createNode,
 * which reads the point under the cursor, and other elements go to the general spatial attribute
 * converter. Every set is fetched into an ObjectPool; each method deletes the pools it creates,
 * while searchNodeToJoin leaves the caller's pool to the caller.
 */
package es.vallavan.roads.quadri.fmap;

import com.hardcode.gdbms.engine.values.LongValue;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.FNullGeometry;
import com.iver.cit.gvsig.fmap.core.GeneralPathX;
import com.iver.cit.gvsig.fmap.core.IGeometry;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.QuadriConstants;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.QuadriGeometry;
import es.vallavan.roads.quadri.fmap.core.RefLinkPart;
import es.vallavan.roads.quadri.fmap.core.Reflink;
import es.vallavan.roads.quadri.geometry.CurveSet;
import es.vallavan.roads.quadri.geometry.PointSet;
import es.vallavan.roads.quadri.netElements.NetElementSet;
import es.vallavan.roads.quadri.netElements.NetElementTypeSet;
import es.vallavan.roads.quadri.netElements.PortSet;
import es.vallavan.roads.quadri.netElements.RefLinkPartSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Static helpers only; no state is kept between calls.
 */
public class QuadriNetElementsUtils
{
	/**
	 * Builds the geometry of a net element depending on its type
	 * (link, node or any other element).
	 */
	public static IGeometry getNetElementGeom(NetElementSet netElement)
	throws DriverException
	{
		IGeometry geom = null;
	    // This pool owns the sets fetched while building the geometry. It is deleted before the
	    // geometry is returned, and on failure before the exception is passed on.
	    ObjectPool pool = new ObjectPool();
	    
	    try
	    {
	    	NetElementTypeSet netElementType = netElement.getType(pool);
	        
	        if (netElementType.getType() == QuadriConstants.NetElementType.LINK_T)
	        {
	        	// The parts are fetched into this method's pool, so they stay usable while
	        	// createRefLink reads them and are released at the single deletion below.
	        	RefLinkPartSet refLinkPartsSet = netElement.getRefLinkParts(pool);
	        	geom = QuadriNetElementsUtils.createRefLink(refLinkPartsSet);
	        }
	        else if (netElementType.getType() == QuadriConstants.NetElementType.NODE_T)
	        {
	        	SpatialAttributeSet attributes = netElement.getSpatialAttributes(pool);
	        	// Only the first spatial attribute of a node is used; a node with none gets an
	        	// FNullGeometry instead of failing.
	        	if (attributes.first())
	        	{
		        	PointSet points = attributes.getPoints(pool); 
		        	
		        	// createNode reads the point under the cursor, so the cursor must sit on the
		        	// first point first; a node without points gives an FNullGeometry too.
		        	if (points.first())
		        		geom = createNode(points);
		        	else
		        		geom = new FNullGeometry();
	        	}
	        	else
	        	{
	        		geom = new FNullGeometry();
	        	}
	        }
	        // For the rest of Sub Node Element Types
	        else
	        {
	        	// Any type other than LINK_T and NODE_T, including unknown ones, lands here.
	        	SpatialAttributeSet spatialSet = netElement.getSpatialAttributes(pool);
	        	geom = QuadriGeometryUtils.getGeometry(spatialSet, null);
	        }
	    }
	    catch (NvdbClientException exc)
	    {
	    	// The client exception is wrapped so callers only deal with DriverException, and the
	    	// pool is freed first because nothing else holds it.
	    	pool.deleteObject();
	        throw new DriverException(exc);
	    }
	    catch (DriverException exc)
	    {
	    	pool.deleteObject();
	        throw exc;
	    }
	    // For links and nodes the geometry holds only values copied into its own path, arrays and
	    // doubles, so deleting the pool does not touch it.
	    pool.deleteObject();
		return geom;
	}
    
    
    /**
     * Joins the curves of all the reference link parts into a single path,
     * keeping the z values and the point range of each part.
     */
    public static IGeometry createRefLink(RefLinkPartSet partSet)
    throws DriverException, NvdbClientException
    {
    	// One path for the whole link: the first point overall is a moveTo and every later point,
    	// even in a later part, is a lineTo, so the parts are joined end to end.
    	GeneralPathX gpx = new GeneralPathX();
    	// One z per path vertex, in the same order as the path points.
    	ArrayList<Double> zList = new ArrayList<Double>();
    	ArrayList<RefLinkPart> refLinkParts = new ArrayList<RefLinkPart>();
    	
    	if (partSet.first())
    	{
	        // Running count of points added so far; it serves both as the moveTo test and as the
	        // point index used in each part's range.
	        int i = 0;
	        do
	        {
	        	// Each part records the half-open range firstIndex to i of the path points it
	        	// added; for example, parts of 3 and 2 points get 0 to 3 and 3 to 5.
	        	int firstIndex = i;
	        	// A fresh pool per part, so the sets of one part are released before the next part
	        	// is read.
	        	ObjectPool thisPartPool = new ObjectPool();
	            SpatialAttributeSet spatialSet = partSet.getSpatialAttributes(thisPartPool);
	            
	            if (spatialSet.first())
	            {
		            // Only the first curve of each part is read; further curves in the set are not
		            // visited.
		            CurveSet curveSet = spatialSet.getCurves(thisPartPool);
		
		            if (curveSet.first())
		            {
		                // The points get their own pool, deleted together with the part's pool
		                // once all of them are copied.
		                ObjectPool thisCurvePool = new ObjectPool();
		                
		                PointSet points = curveSet.getPoints(thisCurvePool);
		                
		                // A curve without points adds no vertices, so this part's range is empty,
		                // with firstIndex equal to i, but the part is still recorded.
		                if (points.first())
		                {
		                    do
		                    {
		                        zList.add(new Double(points.getZ()));
		                        if (i == 0)
		                            gpx.moveTo(points.getX(), points.getY());
		                        else
		                            gpx.lineTo(points.getX(), points.getY());
		                        i++;
		                    }
		                    while(points.next());
		                }
		                thisCurvePool.deleteObject();
		                thisPartPool.deleteObject();
		            }
		            else
		            {
		            	// A part with spatial attributes but no curve, or with no spatial
		            	// attributes at all (below), aborts the whole link with a DriverException
		            	// after its pool is released.
		            	thisPartPool.deleteObject();
		                throw new DriverException("Unexpected empty part");
		            }
		            
		            // The part set's cursor index becomes the part's id, boxed as a Long.
		            refLinkParts.add(new RefLinkPart(new Long(partSet.getIndex()), 
		            			firstIndex, i));
	            }
	            else
	            {
	            	thisPartPool.deleteObject();
	                throw new DriverException("Unexpected empty part");
	            }
	        }
	        while(partSet.next());
	        // Copies the boxed z values into the primitive array the Reflink takes; its length
	        // equals the number of path points.
	        double[] zs = new double[zList.size()];
	        for (i = 0 ; i < zs.length ; i++)
	            zs[i] = zList.get(i).doubleValue();

	        return new QuadriGeometry(new Reflink(gpx, zs, refLinkParts));
    	}
    	else
    	{
    		// A link with no parts gets an FNullGeometry rather than an empty path.
    		return new FNullGeometry();
    	}
    }

    /**
     * Reads x, y and z of the point at the current cursor position, so the caller must first have
     * moved the cursor onto a point with first() or next(); no check is made here.
     */
    public static IGeometry createNode(PointSet points)
    throws NvdbClientException
    {
        double x = points.getX();
        double y = points.getY();
        double z = points.getZ();

        return new QuadriGeometry(new Node(x, y, z));
    }
	
	
	/**
	 * Searches the ports of the given reference links for a node closer
	 * than 50 units to the point.
	 * @return the id of the node found, or 0 if there is none
	 */
	public static long searchNodeToJoin(ObjectPool pool, NetElementSet netElements, NetElementTypeSet netElementTypes, ArrayList<Value> refLinks, Point2D point)
	throws NvdbClientException
	{
		// Zero is the not-found result, returned when no node is in range.
		long nodeId = 0;
		for (int i = 0; i < refLinks.size(); i++)
		{
			// Each entry must be a LongValue holding a net element id; gotoID moves the caller's
			// netElements cursor there, so its position is changed on return.
			netElements.gotoID(((LongValue)refLinks.get(i)).longValue());
			// Every set fetched here goes into the caller's pool and is not deleted by this
			// method.
			PortSet ports = netElements.getPorts(pool);
			netElementTypes.getPortTypes(pool);
			
			// The nodeId test in both loop conditions stops the scan once a node matches, so the
			// first match in ref link, port and element order wins.
			for (boolean morePorts = ports.first(); morePorts && (nodeId == 0); morePorts = ports.next())
			{
				NetElementSet subNetElements = ports.getNetElements(pool);
				for (boolean moreElements = subNetElements.first(); moreElements && (nodeId == 0); moreElements = subNetElements.next())
				{
					if (subNetElements.getType(pool).getType() == QuadriConstants.NetElementType.NODE_T)
					{
						SpatialAttributeSet attributes = subNetElements.getSpatialAttributes(pool);
						if (attributes.first())
						{
							PointSet points = attributes.getPoints(pool);
							if (points.first())
							{
								// Only the node's first point is compared, by plain Euclidean
								// distance in the coordinates' units: a node 30 away matches, one
								// exactly 50 away does not.
								if (point.distance(points.getX(), points.getY()) < 50)
								{
									nodeId = subNetElements.getID();
									// Leaves the element loop; the port loop then stops through
									// its nodeId condition, and the break below ends the ref link
									// loop.
									break;
								}
							}
						}
					}
				}
			}

			if (nodeId != 0)
			{
				break;
			}
		}
		
		return nodeId;
	}
	
}
