/*
 * Creates, updates, deletes and connects network elements, nodes and reference links, in the
 * road-network store from edited map features. The create and update entry points each make their
 * own ObjectPool, locate the net element type matching the geometry's kind and hand off to node or
 * link helpers. Those helpers find a matching spatial attribute type and then reuse the point and
 * line writers in QuadriGeometryEdition. All work goes through cursor-style sets, so callers must
 * position netElements on the element to edit, and helpers depend on the cursors left by earlier
 * type lookups. joinRefLinks links one element to several reference links through newly created
 * port pairs.
 */
package es.vallavan.roads.quadri.fmap.edition;

import com.hardcode.gdbms.engine.values.LongValue;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.QuadriConstants;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.core.NetElement;
import es.vallavan.roads.quadri.fmap.core.Node;
import es.vallavan.roads.quadri.fmap.core.QuadriGeometry;
import es.vallavan.roads.quadri.fmap.core.Reflink;
import es.vallavan.roads.quadri.netElements.NetElementSet;
import es.vallavan.roads.quadri.netElements.NetElementTypeSet;
import es.vallavan.roads.quadri.netElements.PortSet;
import es.vallavan.roads.quadri.netElements.PortTypeSet;
import es.vallavan.roads.quadri.netElements.RefLinkPartSet;
import es.vallavan.roads.quadri.netElements.RefLinkPartTypeSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeTypeSet;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;

public class QuadriNetElementEdition
{

    /**
     * The pool is released on success and when a NvdbClientException is thrown, after which the
     * exception is rethrown unchanged.
     */
    public static void createNetElement(NetElementSet netElements, NetElementTypeSet netElementTypes, IFeature feature, HashMap<String, Integer> fieldNamesToFmapIDs) throws NvdbClientException, DBException
    {
        ObjectPool pool = new ObjectPool();
        try
        {
            NetElement geometry = (NetElement) ((QuadriGeometry) feature.getGeometry()).getInternalShape();
            int type = geometry.getQuadriType();
            // Only the Node and Reflink kinds are handled; any other quadri type falls through,
            // and the call only releases the pool.
            switch (type)
            {
                case Node.TYPE:
                    // Order matters: createNetElementType moves the type cursor and creates the
                    // element, and the helper then attaches its children to that new element.
                    createNetElementType(netElements, netElementTypes, QuadriConstants.NetElementType.NODE_T);
                    createNode(pool, netElements, netElementTypes, (Node) geometry);
                    break;
                case Reflink.TYPE:
                    createNetElementType(netElements, netElementTypes, QuadriConstants.NetElementType.LINK_T);
                    createRefLink(pool, netElements, netElementTypes, (Reflink) geometry);
                    break;
            }
        } catch (NvdbClientException e)
        {
            pool.deleteObject();
            throw e;
        }
        pool.deleteObject();
    }

    /**
     * Picks the first point-typed (2D or 3D) spatial attribute type of the net element type,
     * creates a spatial attribute of it and writes the node's coordinates as a new point; Node is
     * passed where createPoint expects an FPoint2D.
     */
    public static void createNode(ObjectPool pool, NetElementSet netElements, NetElementTypeSet netElementTypes, Node node) throws NvdbClientException
    {
        SpatialAttributeSet spatialAttributes = netElements.getSpatialAttributes(pool);
        SpatialAttributeTypeSet spatialAttributeTypes = netElementTypes.getSpatialAttributeTypes(pool);
        boolean more = spatialAttributeTypes.first();
        boolean found = false;
        while (more)
        {
            // Types are compared by identity, and the first point type in cursor order wins.
            if (spatialAttributeTypes.getType() == QuadriConstants.SpatialType.POINT2D_T || spatialAttributeTypes.getType() == QuadriConstants.SpatialType.POINT3D_T)
            {
                found = true;
                break;
            }
            more = spatialAttributeTypes.next();
        }
        if (!found)
        {
            throw new NvdbClientException("There is not an spatial attribute to create a Reflink");
        }

        spatialAttributes.create(spatialAttributeTypes);

        QuadriGeometryEdition.createPoint(pool, spatialAttributes, spatialAttributeTypes, node);
    }

    public static void createRefLink(ObjectPool pool, NetElementSet netElements, NetElementTypeSet netElementTypes, Reflink reflink) throws NvdbClientException
    {
        // Builds a link in two layers: a reference-link part of the first REFLINK_PART_T type,
        // then a curve spatial attribute on that part holding the link's vertices.
        RefLinkPartSet refLinkParts = netElements.getRefLinkParts(pool);
        RefLinkPartTypeSet refLinkPartTypes = netElementTypes.getRefLinkPartTypes(pool);
        boolean more = refLinkPartTypes.first();
        boolean found = false;
        while (more)
        {
            if (refLinkPartTypes.getType() == QuadriConstants.RefLinkPartType.REFLINK_PART_T)
            {
                found = true;
                break;
            }
            more = refLinkPartTypes.next();
        }
        if (!found)
        {
            throw new NvdbClientException("There is not an reflinkPart attribute to create a Reflink");
        }

        refLinkParts.create(refLinkPartTypes);
        PortSet ports = netElements.getPorts(pool);
        // The part runs from the element's first port to its last; with a single port, both ends
        // refer to the same port.
        ports.first();
        refLinkParts.setStartPort(ports);
        ports.last();
        refLinkParts.setEndPort(ports);

        // The spatial attribute hangs off the new part, not the net element, while its type is
        // still looked up among the net element type's spatial attribute types.
        SpatialAttributeSet spatialAttributes = refLinkParts.getSpatialAttributes(pool);
        SpatialAttributeTypeSet spatialAttributeTypes = netElementTypes.getSpatialAttributeTypes(pool);
        more = spatialAttributeTypes.first();
        found = false;
        while (more)
        {
            if (spatialAttributeTypes.getType() == QuadriConstants.SpatialType.CURVE2D_T || spatialAttributeTypes.getType() == QuadriConstants.SpatialType.CURVE3D_T)
            {
                found = true;
                break;
            }
            more = spatialAttributeTypes.next();
        }
        if (!found)
        {
            throw new NvdbClientException("There is not an spatial attribute to create a Reflink");
        }

        spatialAttributes.create(spatialAttributeTypes);

        QuadriGeometryEdition.createLine(pool, spatialAttributes, spatialAttributeTypes, reflink);
    }

    /**
     * Leaves netElementTypes on the first type equal to the requested kind and creates a new net
     * element of it; a missing type throws before anything is created.
     */
    public static void createNetElementType(NetElementSet netElements, NetElementTypeSet netElementTypes, QuadriConstants.NetElementType type) throws NvdbClientException
    {
        boolean more = netElementTypes.first();
        boolean found = false;
        while (more)
        {
            if (netElementTypes.getType() == type)
            {
                found = true;
                break;
            }
            more = netElementTypes.next();
        }
        if (!found)
        {
            throw new NvdbClientException("The database doen't contains RefLinks!!!");
        }
        netElements.create(netElementTypes);
    }

    /**
     * Mirrors createNetElement but creates nothing at the element level: netElements must already
     * be on the element, and the pool is released in the same way on success or
     * NvdbClientException.
     */
    public static void updateNetElement(NetElementSet netElements, NetElementTypeSet netElementTypes, IFeature feature, HashMap<String, Integer> fieldNamesToFmapIDs) throws NvdbClientException
    {
        ObjectPool pool = new ObjectPool();
        try
        {
            NetElement geometry = (NetElement) ((QuadriGeometry) feature.getGeometry()).getInternalShape();
            int type = geometry.getQuadriType();
            switch (type)
            {
                case Node.TYPE:
                    getNetElementType(netElements, netElementTypes, QuadriConstants.NetElementType.NODE_T);
                    updateNode(pool, netElements, netElementTypes, (Node) geometry);
                    break;
                case Reflink.TYPE:
                    getNetElementType(netElements, netElementTypes, QuadriConstants.NetElementType.LINK_T);
                    updateRefLink(pool, netElements, netElementTypes, (Reflink) geometry);
                    break;
            }
        } catch (NvdbClientException e)
        {
            pool.deleteObject();
            throw e;
        }
        pool.deleteObject();
    }

    /**
     * Only moves the type cursor to the requested kind; the helpers called after it read spatial
     * and part types from that position.
     */
    private static void getNetElementType(NetElementSet netElements, NetElementTypeSet netElementTypes, QuadriConstants.NetElementType type) throws NvdbClientException
    {
        boolean more = netElementTypes.first();
        boolean found = false;
        while (more)
        {
            if (netElementTypes.getType() == type)
            {
                found = true;
                break;
            }
            more = netElementTypes.next();
        }
        if (!found)
        {
            throw new NvdbClientException("The database doen't contains RefLinks!!!");
        }
    }

    /**
     * Requires a point-typed attribute type to exist but does not select a spatial attribute
     * record; updatePoint then writes to the point of whichever spatial attribute the set is on.
     */
    private static void updateNode(ObjectPool pool, NetElementSet netElements, NetElementTypeSet netElementTypes, Node node) throws NvdbClientException
    {
        SpatialAttributeSet spatialAttributes = netElements.getSpatialAttributes(pool);
        SpatialAttributeTypeSet spatialAttributeTypes = netElementTypes.getSpatialAttributeTypes(pool);
        boolean more = spatialAttributeTypes.first();
        boolean found = false;
        while (more)
        {
            if (spatialAttributeTypes.getType() == QuadriConstants.SpatialType.POINT2D_T || spatialAttributeTypes.getType() == QuadriConstants.SpatialType.POINT3D_T)
            {
                found = true;
                break;
            }
            more = spatialAttributeTypes.next();
        }
        if (!found)
        {
            throw new NvdbClientException("There is not an spatial attribute to create a Reflink");
        }

        QuadriGeometryEdition.updatePoint(pool, spatialAttributes, spatialAttributeTypes, node);
    }

    private static void updateRefLink(ObjectPool pool, NetElementSet netElements, NetElementTypeSet netElementTypes, Reflink reflink) throws NvdbClientException
    {
        // The part-type search only checks that a REFLINK_PART_T type exists; the existing part's
        // curve is then rewritten through updateLine, which clears and rebuilds all vertices.
        RefLinkPartSet refLinkParts = netElements.getRefLinkParts(pool);
        RefLinkPartTypeSet refLinkPartTypes = netElementTypes.getRefLinkPartTypes(pool);
        boolean more = refLinkPartTypes.first();
        boolean found = false;
        while (more)
        {
            if (refLinkPartTypes.getType() == QuadriConstants.RefLinkPartType.REFLINK_PART_T)
            {
                found = true;
                break;
            }
            more = refLinkPartTypes.next();
        }
        if (!found)
        {
            throw new NvdbClientException("There is not an reflinkPart attribute to create a Reflink");
        }

        SpatialAttributeSet spatialAttributes = refLinkParts.getSpatialAttributes(pool);
        SpatialAttributeTypeSet spatialAttributeTypes = netElementTypes.getSpatialAttributeTypes(pool);
        more = spatialAttributeTypes.first();
        found = false;
        while (more)
        {
            if (spatialAttributeTypes.getType() == QuadriConstants.SpatialType.CURVE2D_T || spatialAttributeTypes.getType() == QuadriConstants.SpatialType.CURVE3D_T)
            {
                found = true;
                break;
            }
            more = spatialAttributeTypes.next();
        }
        if (!found)
        {
            throw new NvdbClientException("There is not an spatial attribute to create a Reflink");
        }

        QuadriGeometryEdition.updateLine(pool, spatialAttributes, spatialAttributeTypes, reflink);
    }

    /**
     * Children are removed before the element itself: all spatial attributes first, then all
     * reference-link parts for links only, and finally the element at the netElements cursor.
     */
    public static void deleteNetElement(NetElementSet netElements) throws NvdbClientException
    {
        ObjectPool pool = new ObjectPool();
        try
        {
            //Borramos los atributos espaciales
            SpatialAttributeSet spatialAttributes = netElements.getSpatialAttributes(pool);
            boolean more = spatialAttributes.first();
            while (more)
            {
                // remove() already moves the cursor, so the loop starts again from the first one left.
                spatialAttributes.remove();
                more = spatialAttributes.first();
            }

            //Borramos los reflinkparts
            NetElementTypeSet netElementTypes = netElements.getType(pool);
            // Reference-link parts are looked for only on LINK_T elements, matching createRefLink,
            // the one method here that creates them.
            if (netElementTypes.getType() == QuadriConstants.NetElementType.LINK_T)
            {
                RefLinkPartSet refLinkParts = netElements.getRefLinkParts(pool);
                more = refLinkParts.first();
                while (more)
                {
                    refLinkParts.remove();
                    more = refLinkParts.first();
                }
            }
        } catch (NvdbClientException e)
        {
            pool.deleteObject();
            throw e;
        }

        //Borramos el netElement
        pool.deleteObject();
        // Removing the element uses only the caller's netElements cursor, so it runs after the
        // pool has been released.
        netElements.remove();
    }

    /**
     * Requires netElements to be positioned on the element that joins the links, and leaves it
     * positioned on the last reference link; the pool belongs to the caller and is not released
     * here.
     */
    public static void joinRefLinks(ObjectPool pool, NetElementSet netElements, NetElementTypeSet netElementTypes, ArrayList<Value> refLinks, Point2D point) throws NvdbClientException
    {
        ArrayList<PortSet> nodePorts = new ArrayList<PortSet>();
        // Each pass gets a fresh PortSet and creates one port on the current element, keeping the
        // set so it stays on that port; for two link IDs this makes two new ports.
        for (int i = 0; i < refLinks.size(); i++)
        {
            PortSet ports = netElements.getPorts(pool);
            PortTypeSet portTypes = netElementTypes.getPortTypes(pool);
            ports.create(portTypes);
            nodePorts.add(ports);
        }

        for (int i = 0; i < refLinks.size(); i++)
        {
            // Each entry must be a LongValue holding a net element ID; after the jump, that
            // element's own type is read so the new port gets its port type.
            netElements.gotoID(((LongValue) refLinks.get(i)).longValue());
            netElementTypes = netElements.getType(pool);

            PortSet ports = netElements.getPorts(pool);
            PortTypeSet portTypes = netElementTypes.getPortTypes(pool);

            ports.create(portTypes);
            // Pairs by index: port i of the joining element connects to the port just created on
            // reference link i.
            nodePorts.get(i).connect(ports);
        }
    }
}
