/*
 * Writes edited map geometries into a road-network feature store, either replacing the coordinates
 * of an existing spatial attribute or creating a new feature with a new spatial attribute.
 * updateGeometry and createGeometry first position cursors on the right spatial attribute and its
 * type. They then dispatch on the spatial type to a point, line or polygon helper, which reads
 * vertices from the shape's select handlers. Every helper works through cursor-style sets obtained
 * from the shared ObjectPool, so each writes into whatever record the passed sets are positioned
 * on. Z values are written only when the shape's own type is the 3D variant.
 */
package es.vallavan.roads.quadri.fmap.edition;

import com.iver.cit.gvsig.fmap.core.FPoint2D;
import com.iver.cit.gvsig.fmap.core.FPoint3D;
import com.iver.cit.gvsig.fmap.core.FPolygon2D;
import com.iver.cit.gvsig.fmap.core.FPolygon3D;
import com.iver.cit.gvsig.fmap.core.FPolyline2D;
import com.iver.cit.gvsig.fmap.core.FPolyline3D;
import com.iver.cit.gvsig.fmap.core.FShape;
import com.iver.cit.gvsig.fmap.core.Handler;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.QuadriConstants;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.FeatureSet;
import es.vallavan.roads.quadri.features.FeatureTypeSet;
import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;
import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;
import es.vallavan.roads.quadri.geometry.CurveSet;
import es.vallavan.roads.quadri.geometry.CurveTypeSet;
import es.vallavan.roads.quadri.geometry.PointSet;
import es.vallavan.roads.quadri.geometry.PointTypeSet;
import es.vallavan.roads.quadri.geometry.SurfaceSet;
import es.vallavan.roads.quadri.geometry.SurfaceTypeSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeTypeSet;

public class QuadriGeometryEdition {

    /**
     * Requires featureSet to be positioned on the feature being edited; the binding's ID picks
     * which of the feature's spatial attributes receives the geometry.
     */
    static void updateGeometry(ObjectPool pool, IGeometry geometry, FeatureSet featureSet, SpatialAttributeTypeBinding spatialAttributeTypeBinding) throws NvdbClientException
    {
        SpatialAttributeSet spatialAttributes = null;

        spatialAttributes = featureSet.getSpatialAttributes(pool);

        // Walks the feature's spatial attributes until one whose type ID equals the binding's ID;
        // on a match both cursors stay on that attribute and its type, which the helpers below
        // rely on.
        boolean more = spatialAttributes.first();
        boolean found = false;
        SpatialAttributeTypeSet spatialAttributeTypes = null;
        while (more)
        {
            spatialAttributeTypes = spatialAttributes.getType(pool);
            spatialAttributeTypes.first();
            if (spatialAttributeTypes.getID() == spatialAttributeTypeBinding.getId())
            {
                found = true;
                break;
            } else
            {
                more = spatialAttributes.next();
            }
        }

        if (!found)
        {
            // Also reached when the feature has no spatial attributes at all, since first() then
            // returns false and the loop never runs.
            throw new NvdbClientException("Spatial attribute not found");
        }

        // The dispatch uses the binding's declared type, not the stored one; a type outside the
        // six listed makes the method return with nothing written.
        QuadriConstants.SpatialType type = spatialAttributeTypeBinding.getType();
        if (type.equals(QuadriConstants.SpatialType.POINT2D_T) || type.equals(QuadriConstants.SpatialType.POINT3D_T))
        {
            // The FPoint2D cast also serves 3D points, since FPoint3D is handled as an FPoint2D
            // here; updatePoint tells them apart by shape type.
            updatePoint(pool, spatialAttributes, spatialAttributeTypes, (FPoint2D) geometry.getInternalShape());
        } else if (type.equals(QuadriConstants.SpatialType.CURVE2D_T) || type.equals(QuadriConstants.SpatialType.CURVE3D_T))
        {
            updateLine(pool, spatialAttributes, spatialAttributeTypes, (FPolyline2D) geometry.getInternalShape());
        } else if (type.equals(QuadriConstants.SpatialType.SURFACE2D_T) || type.equals(QuadriConstants.SpatialType.SURFACE3D_T))
        {
            updatePolygon(pool, spatialAttributes, spatialAttributeTypes, (FPolygon2D) geometry.getInternalShape());
        }
    }

    public static void updatePoint(ObjectPool pool, SpatialAttributeSet spatialAttributes, SpatialAttributeTypeSet spatialAttributeTypes, FPoint2D point) throws NvdbClientException
    {
        // Overwrites the coordinates of the point the set is positioned on instead of creating a
        // new one, so the attribute keeps its existing point record.
        PointSet points = spatialAttributes.getPoints(pool);
        points.setX(point.getX());
        points.setY(point.getY());
        if (point.getShapeType() == FShape.POINT3D)
        {
            // A 3D point carries a single Z, taken from index 0 of its Z array.
            points.setZ(((FPoint3D) point).getZs()[0]);
        }
    }

    public static void updateLine(ObjectPool pool, SpatialAttributeSet spatialAttributes, SpatialAttributeTypeSet spatialAttributeTypes, FPolyline2D line) throws NvdbClientException
    {
        CurveTypeSet curveType = spatialAttributeTypes.getCurveTypes(pool);
        CurveSet curves = spatialAttributes.getCurves(pool);
        PointSet points = curves.getPoints(pool);

        // size is read once before removing, so exactly that many removals run from the first
        // point, clearing the curve before its vertices are rebuilt.
        points.first();
        int size = points.size();
        for (int i = 0; i < size; i++)
        {
            points.remove();
        }

        PointTypeSet pointType = curveType.getPointTypes(pool);

        // One point is created per select handler, in handler order; for a 3D line Z value i pairs
        // with handler i, so a line with 3 handlers gives points 0 to 2 with Zs[0] to Zs[2].
        Handler[] handlers = line.getSelectHandlers();
        for (int i = 0; i < handlers.length; i++)
        {
            points.create(pointType);
            points.setX(handlers[i].getPoint().getX());
            points.setY(handlers[i].getPoint().getY());
            if (line.getShapeType() == FShape.LINE3D)
            {
                points.setZ(((FPolyline3D) line).getZs()[i]);
            }
        }

    }

    public static void updatePolygon(ObjectPool pool, SpatialAttributeSet spatialAttributes, SpatialAttributeTypeSet spatialAttributeTypes, FPolygon2D polygon) throws NvdbClientException
    {
        SurfaceTypeSet surfaceType = spatialAttributeTypes.getSurfaceTypes(pool);
        SurfaceSet surfaces = spatialAttributes.getSurfaces(pool);
        PointSet points = surfaces.getPoints(pool);

        // Same clear-and-rebuild as updateLine, applied to the surface's points.
        points.first();
        int size = points.size();
        for (int i = 0; i < size; i++)
        {
            points.remove();
        }

        PointTypeSet pointType = surfaceType.getPointTypes(pool);

        Handler[] handlers = polygon.getSelectHandlers();
        for (int i = 0; i < handlers.length; i++)
        {
            points.create(pointType);
            points.setX(handlers[i].getPoint().getX());
            points.setY(handlers[i].getPoint().getY());
            if (polygon.getShapeType() == FShape.POLYGON3D)
            {
                // The cast fails at run time unless the shape really is an FPolygon3D, which the
                // shape-type check is there to ensure.
                points.setZ(((FPolygon3D) polygon).getZs()[i]);
            }
        }

    }

    /**
     * featureType must already be positioned on the type of the new feature; featureSet.create
     * adds the feature, then one spatial attribute of the selected type is attached to it.
     */
    static void createGeometry(ObjectPool pool, IGeometry geometry, FeatureSet featureSet, FeatureTypeSet featureType, FeatureTypeBinding featureTypeBinding) throws NvdbClientException, DBException
    {
        SpatialAttributeTypeSet spatialAttributeTypes = featureType.getSpatialAttributeTypes(pool);
        boolean more = spatialAttributeTypes.first();
        // Advances the type cursor until its ID equals the binding's selected spatial attribute;
        // the position reached here decides both the attribute type created and which helper runs.
        while (more && spatialAttributeTypes.getID() != featureTypeBinding.getSelectedSpatialAttribute().getId())
        {
            more = spatialAttributeTypes.next();
        }

        featureSet.create(featureType);
        SpatialAttributeSet spatialAttributes = featureSet.getSpatialAttributes(pool);
        spatialAttributes.create(spatialAttributeTypes);

        // Unlike updateGeometry, the dispatch reads the type from the stored spatial attribute
        // type, not from the binding.
        if (spatialAttributeTypes.getType().equals(QuadriConstants.SpatialType.POINT2D_T) || spatialAttributeTypes.getType().equals(QuadriConstants.SpatialType.POINT3D_T))
        {
            createPoint(pool, spatialAttributes, spatialAttributeTypes, (FPoint2D) geometry.getInternalShape());
        } else if (spatialAttributeTypes.getType().equals(QuadriConstants.SpatialType.CURVE2D_T) || spatialAttributeTypes.getType().equals(QuadriConstants.SpatialType.CURVE3D_T))
        {
            createLine(pool, spatialAttributes, spatialAttributeTypes, (FPolyline2D) geometry.getInternalShape());
        } else if (spatialAttributeTypes.getType().equals(QuadriConstants.SpatialType.SURFACE2D_T) || spatialAttributeTypes.getType().equals(QuadriConstants.SpatialType.SURFACE3D_T))
        {
            createPolygon(pool, spatialAttributes, spatialAttributeTypes, (FPolygon2D) geometry.getInternalShape());
        }
    }

    public static void createPoint(ObjectPool pool, SpatialAttributeSet spatialAttributes, SpatialAttributeTypeSet spatialAttributeTypes, FPoint2D point) throws NvdbClientException
    {
        // Creates one point record of the attribute type's point type and then fills it, so each
        // call adds a point rather than overwriting one.
        PointTypeSet pointTypes = spatialAttributeTypes.getPointTypes(pool);

        PointSet points = spatialAttributes.getPoints(pool);
        points.create(pointTypes);
        points.setX(point.getX());
        points.setY(point.getY());
        if (point.getShapeType() == FShape.POINT3D)
        {
            points.setZ(((FPoint3D) point).getZs()[0]);
        }
    }

    public static void createLine(ObjectPool pool, SpatialAttributeSet spatialAttributes, SpatialAttributeTypeSet spatialAttributeTypes, FPolyline2D line) throws NvdbClientException
    {
        CurveTypeSet curveType = spatialAttributeTypes.getCurveTypes(pool);
        CurveSet curves = spatialAttributes.getCurves(pool);
        // A new curve is inserted after the current one, and its point set is then filled vertex
        // by vertex from the select handlers.
        curves.create(curveType, QuadriConstants.InsertPosition.INSERT_AFTER);
        PointSet points = curves.getPoints(pool);
        PointTypeSet pointTypes = curveType.getPointTypes(pool);
        Handler[] handlers = line.getSelectHandlers();
        for (int i = 0; i < handlers.length; i++)
        {
            points.create(pointTypes);
            points.setX(handlers[i].getPoint().getX());
            points.setY(handlers[i].getPoint().getY());
            if (line.getShapeType() == FShape.LINE3D)
            {
                points.setZ(((FPolyline3D) line).getZs()[i]);
            }
        }
    }

    public static void createPolygon(ObjectPool pool, SpatialAttributeSet spatialAttributes, SpatialAttributeTypeSet spatialAttributeTypes, FPolygon2D polygon) throws NvdbClientException
    {
        SurfaceTypeSet surfaceType = spatialAttributeTypes.getSurfaceTypes(pool);
        SurfaceSet surfaces = spatialAttributes.getSurfaces(pool);
        surfaces.create(surfaceType, QuadriConstants.InsertPosition.INSERT_AFTER);
        PointSet points = surfaces.getPoints(pool);
        PointTypeSet pointTypes = surfaceType.getPointTypes(pool);
        Handler[] handlers = polygon.getSelectHandlers();
        for (int i = 0; i < handlers.length; i++)
        {
            points.create(pointTypes);
            points.setX(handlers[i].getPoint().getX());
            points.setY(handlers[i].getPoint().getY());
            if (polygon.getShapeType() == FShape.POLYGON3D)
            {
                points.setZ(((FPolygon3D) polygon).getZs()[i]);
            }
        }
        // Close the ring by repeating the first vertex
        if (handlers.length > 0)
        {
            // For 4 handlers this writes a fifth point equal to the first; the length check skips
            // the closing point when there are no vertices.
            points.create(pointTypes);
            points.setX(handlers[0].getPoint().getX());
            points.setY(handlers[0].getPoint().getY());
            if (polygon.getShapeType() == FShape.POLYGON3D)
            {
                points.setZ(((FPolygon3D) polygon).getZs()[0]);
            }
        }
    }
}
