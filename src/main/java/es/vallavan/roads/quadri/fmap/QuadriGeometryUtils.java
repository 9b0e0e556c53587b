/*
 * Converts Quadri result sets into gvSIG geometries and gdbms Values. Spatial attributes are
 * matched by type id and then built as a point, polyline or polygon by the point, curve and
 * surface builders further down. Locational attributes are resolved through the geometry of their
 * net element, and the shared ilrsManager places positions along that element's polyline.
 * addPoints gathers single coordinates for list extents, and getAttributeValue maps each attribute
 * value type to a Value, calling itself for association roles.
 */
package es.vallavan.roads.quadri.fmap;

import com.hardcode.gdbms.engine.values.ComplexValue;
import com.hardcode.gdbms.engine.values.Value;
import com.hardcode.gdbms.engine.values.ValueFactory;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.FMultiPoint2D;
import com.iver.cit.gvsig.fmap.core.FNullGeometry;
import com.iver.cit.gvsig.fmap.core.FPoint2D;
import com.iver.cit.gvsig.fmap.core.FPolyline2D;
import com.iver.cit.gvsig.fmap.core.GeneralPathX;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.ShapeDSFactory;
import com.iver.cit.gvsig.fmap.core.ShapeFactory;
import com.iver.cit.gvsig.fmap.crs.ILRSManager;
import com.iver.cit.gvsig.fmap.crs.relativeposition.RelativePositionLRSManager;
import com.iver.cit.gvsig.fmap.exceptions.TooHighKpException;
import com.iver.cit.gvsig.fmap.exceptions.TooLowKpException;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.QuadriConstants;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.FeatureSet;
import es.vallavan.roads.quadri.features.attributes.AttributeSet;
import es.vallavan.roads.quadri.features.attributes.AttributeTypeSet;
import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;
import es.vallavan.roads.quadri.geometry.CurveSet;
import es.vallavan.roads.quadri.geometry.PointSet;
import es.vallavan.roads.quadri.geometry.SurfaceSet;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeSet;
import es.vallavan.roads.quadri.locationalAttributes.LocationalAttributeTypeSet;
import es.vallavan.roads.quadri.netElements.NetElementSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeSet;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeTypeSet;
import es.vallavan.roads.quadri.values.BoolValue;
import es.vallavan.roads.quadri.values.CharValue;
import es.vallavan.roads.quadri.values.DateValue;
import es.vallavan.roads.quadri.values.DoubleValue;
import es.vallavan.roads.quadri.values.IntegerValue;
import es.vallavan.roads.quadri.values.StringValue;
import es.vallavan.roads.quadri.values.TimeValue;
import es.vallavan.roads.quadri.values.WstringValue;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static helpers that turn Quadri spatial, locational and attribute sets into gvSIG geometries and
 * gdbms values. Most methods open their own ObjectPool and delete it when they return or throw.
 */
public class QuadriGeometryUtils {
	/**
	 * Static, public and not final, so it is shared by every getGeometry(LocationalAttributeSet)
	 * call; replacing it changes how all later point and line extents are placed.
	 */
	static public ILRSManager ilrsManager= new RelativePositionLRSManager();
	/**
	 * Looks for the spatial attribute whose type id matches attributeType. The kind of geometry
	 * built comes from attributeType, not from the attribute found. Only the first point, curve or
	 * surface is used. The result is null when that set is empty, and an FNullGeometry when the
	 * type is none of the six handled ones or the feature has no spatial attribute of that type.
	 */
	static public IGeometry getGeometry(FeatureSet features, Long featureID, SpatialAttributeTypeBinding attributeType)
	throws NvdbClientException {
	    ObjectPool objectPool = new ObjectPool();
	    try {
		    SpatialAttributeSet spatialAttribute = features.getSpatialAttributes(objectPool);
		    SpatialAttributeTypeSet concreteAttributeType;
		    // The loop leaves moreElements true only through the break, so after it true means the
		    // cursor rests on the matching attribute and false means the set ran out without a
		    // match.
		    boolean moreElements = spatialAttribute.first();
		    while (moreElements) {
		        concreteAttributeType = spatialAttribute.getType(objectPool);

		        if (concreteAttributeType.getID() == attributeType.getId())
		            break;

		        moreElements = spatialAttribute.next();
		    }
		    QuadriConstants.SpatialType type = attributeType.getType();
		    PointSet points;
		    CurveSet curves;
		    SurfaceSet surfaces;
		    IGeometry geom = null;

		    if (!moreElements) {
		        geom = new FNullGeometry();
		    } else if (type.equals(QuadriConstants.SpatialType.POINT2D_T)) {
		        points = spatialAttribute.getPoints(objectPool);
		        // If the point set is empty, geom stays null and null is returned, unlike the
		        // FNullGeometry returned when no attribute matches.
		        if (points.first())
		            geom = getPoint2D(points);

		    } else if (type.equals(QuadriConstants.SpatialType.POINT3D_T)) {
		        points = spatialAttribute.getPoints(objectPool);
		        if (points.first())
	                geom = getPoint3D(points);

		    } else if (type.equals(QuadriConstants.SpatialType.CURVE2D_T)) {
		        curves = spatialAttribute.getCurves(objectPool);
		        if (curves.first())
	                geom = getPolyline2D(curves.getPoints(objectPool));

		    } else if (type.equals(QuadriConstants.SpatialType.CURVE3D_T)) {
		        curves = spatialAttribute.getCurves(objectPool);
		        if (curves.first())
	                geom = getPolyline3D(curves.getPoints(objectPool));

		    } else if (type.equals(QuadriConstants.SpatialType.SURFACE2D_T)) {
		        surfaces = spatialAttribute.getSurfaces(objectPool);
		        if (surfaces.first())
	                geom = getPolygon2D(surfaces.getPoints(objectPool));

		    } else if (type.equals(QuadriConstants.SpatialType.SURFACE3D_T)) {
		        surfaces = spatialAttribute.getSurfaces(objectPool);
		        if (surfaces.first())
	                geom = getPolygon3D(surfaces.getPoints(objectPool));

		    } else {
		    	geom = new FNullGeometry();
		    }
		    return geom;
	    } finally {
	    	// Also reached when an exception is thrown above.
	    	objectPool.deleteObject();
	    }
	}

	/**
	 * Appends at most one coordinate to pointList: the first point of a point attribute, or the
	 * first point of the first curve of a curve attribute. The array length, 2 or 3, records
	 * whether it is 2D or 3D. Surface types and any other type add nothing.
	 */
	protected static void addPoints(ArrayList<double[]> pointList, SpatialAttributeSet spatialAttribute) throws NvdbClientException {
	    ObjectPool objectPool = new ObjectPool();
	    try {
		    // The type is read from the attribute itself here, whereas the getGeometry overloads
		    // take it from the binding.
		    SpatialAttributeTypeSet attributeType = spatialAttribute.getType(objectPool);
		    QuadriConstants.SpatialType type = attributeType.getType();
		    PointSet points;
		    CurveSet curves;
		    if (type.equals(QuadriConstants.SpatialType.POINT2D_T)) {
		        points = spatialAttribute.getPoints(objectPool);
		        if (points.first()) {
		            double[] point = new double[2];
		            point[0] = points.getX();
		            point[1] = points.getY();
		            pointList.add(point);
		        }

		    } else if (type.equals(QuadriConstants.SpatialType.POINT3D_T)) {
		        points = spatialAttribute.getPoints(objectPool);
		        if (points.first()) {
		            double[] point = new double[3];
	                point[0] = points.getX();
	                point[1] = points.getY();
	                point[2] = points.getZ();
	                pointList.add(point);
		        }
		    } else if (type.equals(QuadriConstants.SpatialType.CURVE2D_T)) {
		        curves = spatialAttribute.getCurves(objectPool);
		        if (curves.first()) {
		            points = curves.getPoints(objectPool);
		            if (points.first()) {
		                double[] point = new double[2];
		                point[0] = points.getX();
		                point[1] = points.getY();
		                pointList.add(point);
		            }
		        }
		    } else if (type.equals(QuadriConstants.SpatialType.CURVE3D_T)) {
		        curves = spatialAttribute.getCurves(objectPool);
		        if (curves.first()) {
		            points = curves.getPoints(objectPool);
	                if (points.first()) {
	                    double[] point = new double[3];
	                    point[0] = points.getX();
	                    point[1] = points.getY();
	                    point[2] = points.getZ();
	                    pointList.add(point);
	                }
		        }
		    }
	    } finally {
	    	objectPool.deleteObject();
	    }
	    return;
	}

    /**
     * Performs the same search and build as the FeatureSet overload, but on a set the caller
     * supplies. The scan moves that caller's cursor, leaving it on the matching attribute when one
     * exists.
     */
    static public IGeometry getGeometry(SpatialAttributeSet spatialAttribute,
                                        SpatialAttributeTypeBinding attributeType)
    throws NvdbClientException {
        ObjectPool objectPool = new ObjectPool();
        try {
            SpatialAttributeTypeSet concreteAttributeType;
            // Starting from first() means the caller's current position is ignored; the whole set
            // is searched every time.
            boolean moreElements = spatialAttribute.first();
            while (moreElements) {
                concreteAttributeType = spatialAttribute.getType(objectPool);

                if (concreteAttributeType.getID() == attributeType.getId())
                    break;

                moreElements = spatialAttribute.next();
            }
            QuadriConstants.SpatialType type = attributeType.getType();
            PointSet points;
            CurveSet curves;
            SurfaceSet surfaces;
            IGeometry geom = null;

            if (!moreElements) {
                geom = new FNullGeometry();
            } else if (type.equals(QuadriConstants.SpatialType.POINT2D_T)) {
                points = spatialAttribute.getPoints(objectPool);
                if (points.first())
                    geom = getPoint2D(points);

            } else if (type.equals(QuadriConstants.SpatialType.POINT3D_T)) {
                points = spatialAttribute.getPoints(objectPool);
                if (points.first())
                    geom = getPoint3D(points);

            } else if (type.equals(QuadriConstants.SpatialType.CURVE2D_T)) {
                curves = spatialAttribute.getCurves(objectPool);
                if (curves.first())
                    geom = getPolyline2D(curves.getPoints(objectPool));

            } else if (type.equals(QuadriConstants.SpatialType.CURVE3D_T)) {
                curves = spatialAttribute.getCurves(objectPool);
                if (curves.first())
                    geom = getPolyline3D(curves.getPoints(objectPool));

            } else if (type.equals(QuadriConstants.SpatialType.SURFACE2D_T)) {
                surfaces = spatialAttribute.getSurfaces(objectPool);
                if (surfaces.first())
                    geom = getPolygon2D(surfaces.getPoints(objectPool));

            } else if (type.equals(QuadriConstants.SpatialType.SURFACE3D_T)) {
                surfaces = spatialAttribute.getSurfaces(objectPool);
                if (surfaces.first())
                    geom = getPolygon3D(surfaces.getPoints(objectPool));

            } else {
                geom = new FNullGeometry();
            }
            return geom;
        } finally {
            // Also reached when an exception is thrown above.
            objectPool.deleteObject();
        }
    }

	 /**
	  * Builds a geometry from a locational attribute by its extent type. A point extent gives a
	  * point at its location along the first net element's polyline, and a line extent gives the
	  * stretch between its start and end. A list of extents gives either one polyline joining
	  * collected points or a multipoint. Unsupported types print a message and return null, and so
	  * does any branch whose set turns out empty.
	  */
	 static public IGeometry getGeometry(LocationalAttributeSet locationalAttribs)
			throws NvdbClientException {


		 // Every set fetched in this method, the nested ones included, is taken from auxPool, so
		 // all of them are released together in the finally block.
		 ObjectPool auxPool= new ObjectPool();
		 try {
			double location;
			double[] rps;
		 	LocationalAttributeTypeSet type= locationalAttribs.getType(auxPool);
		 	QuadriConstants.ExtentType extentType;
		 	NetElementSet netElements;
		 	// An empty type set skips every branch and reaches the final return null.
		 	if (type.first()){
		 		extentType=type.getType();
		 		if (extentType.equals(QuadriConstants.ExtentType.POINT_EXTENT_T)){
		 			location=locationalAttribs.getLocation();
		 			netElements=locationalAttribs.getNetElements(auxPool);
		 			if (netElements.first()){
		 				IGeometry netGeom;
						try {
							netGeom = QuadriNetElementsUtils.getNetElementGeom(netElements);
				 			// The net element's internal shape must be an FPolyline2D for the
				 			// cast. A location beyond either end of the element makes ilrsManager
				 			// throw TooHigh or TooLowKpException, which is rethrown wrapped as
				 			// NvdbClientException.
				 			return ShapeDSFactory.createPoint2D((FPolyline2D) netGeom.getInternalShape(),location,ilrsManager);
						} catch (DriverException e) {
							throw new NvdbClientException(e);
						} catch (TooHighKpException e) {
							throw new NvdbClientException(e);
						} catch (TooLowKpException e) {
							throw new NvdbClientException(e);
						}

		 			}

		 		} else if (extentType.equals(QuadriConstants.ExtentType.LINE_EXTENT_T)){
		 			// rps holds the pair {start, end} as read from the attribute, for example
		 			// {100.0, 250.0}, and createLine2D cuts the element's polyline between those
		 			// two positions.
		 			rps=new double[2];
		 			rps[0]=locationalAttribs.getStart();
		 			rps[1]=locationalAttribs.getEnd();
					netElements=locationalAttribs.getNetElements(auxPool);
		 			if (netElements.first()){
		 				IGeometry netGeom;
						try {
							netGeom = QuadriNetElementsUtils.getNetElementGeom(netElements);
				 			return ShapeDSFactory.createLine2D((FPolyline2D)netGeom.getInternalShape(),rps,ilrsManager);
						} catch (DriverException e) {
							throw new NvdbClientException(e);
						} catch (TooHighKpException e) {
							throw new NvdbClientException(e);
						} catch (TooLowKpException e) {
							throw new NvdbClientException(e);
						}
		 			}
		 		}else if (extentType.equals(QuadriConstants.ExtentType.LIST_OF_EXTENTS_T)){
		 			LocationalAttributeTypeSet nestedTypeSet;
		 			LocationalAttributeSet nestedSet;
		 			// Only the first nested entry's type is checked; every later entry in the list
		 			// is then handled as that same type.
		 			nestedSet=locationalAttribs.getList(auxPool);
		 			if (nestedSet.first()){
		 				nestedTypeSet=nestedSet.getType(auxPool);
		 				if(nestedTypeSet.getType()==QuadriConstants.ExtentType.LINE_EXTENT_T){
		 					// Joins the presentation points of every line extent into one polyline
		 					ArrayList<double[]>points= new ArrayList<double[]>();
		 					double startPoint;
		 					double endPoint;
		 					SpatialAttributeSet spatialSet;
		 					ObjectPool spatialPool;
		 					// For each nested line extent, the presentation spatial attributes of
		 					// its first net element between start and end are fetched. Each of
		 					// them contributes one point through addPoints, so the resulting
		 					// polyline has one vertex per spatial attribute, not every vertex of
		 					// each curve.
		 					do{
		 						startPoint=nestedSet.getStart();
		 						endPoint=nestedSet.getEnd();
					 			netElements=nestedSet.getNetElements(auxPool);
					 			if (netElements.first()){
					 				// A new pool is opened for each net element and deleted after
					 				// its points have been copied into plain arrays, so only the
					 				// double arrays outlive the iteration.
					 				spatialPool=new ObjectPool();
					 				spatialSet=netElements.getPresentationSpatialAttributes(
											startPoint,
											endPoint,
											QuadriConstants.GeometryFilterType.NO_FILTER_T,
											spatialPool);
					 				if (spatialSet.first())
					 					do {
					 						QuadriGeometryUtils.addPoints(points,spatialSet);
					 					}while(spatialSet.next());
					 				spatialPool.deleteObject();
					 			}

		 					}while (nestedSet.next());
		 					// When no points were collected, the method falls through to the final
		 					// return null.
		 					if(points.size()>0){
		 						GeneralPathX gpx=new GeneralPathX();
								double[] zs=null;
								boolean is3D;

								// The first collected point decides whether the whole polyline is
								// 2D or 3D. For example, (1,2,5) and (3,4,6) give moveTo(1,2),
								// lineTo(3,4) and zs {5,6}; a later 2D point gets z 0.
								if (points.get(0).length==3){
									is3D=true;
									zs=new double[points.size()];
								}else{
									is3D=false;
								}
								gpx.moveTo(points.get(0)[0],points.get(0)[1]);
								if (is3D)zs[0]=points.get(0)[2];
								for(int i= 1;i<points.size();i++){
									gpx.lineTo(points.get(i)[0],points.get(i)[1]);
									if (is3D)zs[i]=points.get(i).length==3?points.get(i)[2]:0;
								}
								// The zs array has one entry per vertex, matching the order of the
								// lineTo calls, which createPolyline3D needs.
								if (is3D)return ShapeFactory.createPolyline3D(gpx,zs);
								return ShapeFactory.createPolyline2D(gpx);

		 					}
		 				} else if(nestedTypeSet.getType()==QuadriConstants.ExtentType.POINT_EXTENT_T){

		 					// pointList collects the located points, i counts how many were
		 					// filled, and poly is the element's polyline that each location is
		 					// placed on.
		 					FPoint2D[] pointList;
		 					FPolyline2D poly;
		 					int i;


		 			try {
		 							i=0;
		 							// The array is sized for the whole nested set, while i counts
		 							// only the entries actually filled; the multipoint gets those i.
		 							pointList= new FPoint2D[nestedSet.size()];
		 							do {
		 								location = nestedSet.getLocation();
		 								netElements = nestedSet.getNetElements(auxPool);
		 								if (netElements.first()) {
		 									// When the net element reports isOutSide, getContents
		 									// is called before its geometry is read.
		 									if (netElements.isOutSide()){
		 										netElements.getContents();
		 									}
												IGeometry netGeom=QuadriNetElementsUtils.getNetElementGeom(netElements);
												poly= (FPolyline2D) netGeom.getInternalShape();

												// A null element geometry skips the entry without
												// advancing i. For example, four entries with one
												// null geometry give a three-point multipoint.
												if (netGeom instanceof FNullGeometry){
												    System.out.println("Otra geometría nula");
												}else{
						 							pointList[i++]=(FPoint2D) ShapeDSFactory.createPoint2D(poly,location,ilrsManager).getInternalShape();
								}
		 								}
		 							} while (nestedSet.next());
		 							// If no entry could be located, null is returned instead of an
		 							// empty multipoint.
		 							if (i>0){
		 								return new FMultiPoint2D(Arrays.copyOf(pointList, i));
		 							}else{
		 								return null;
									}
		 				} catch (DriverException e) {
							throw new NvdbClientException(e);
						} catch (TooHighKpException e) {
							throw new NvdbClientException(e);
						} catch (TooLowKpException e) {
							throw new NvdbClientException(e);
						} catch (ClassCastException e) {
							throw new NvdbClientException(e);
						}

		 				}
		 				else{
		 					// Any other nested extent type prints its name and falls through to
		 					// return null.
		 					System.out.println(nestedTypeSet.getType().name() + "  not supported yet");
		 				}
		 			}
				} else if (extentType.equals(QuadriConstants.ExtentType.NETNODEEXTENT_T)) {
		 				System.out.println("NETNODEEXTENT_T not supported yet");
		 		} else if (extentType.equals(QuadriConstants.ExtentType.TURN_EXTENT_T)) {
						System.out.println("TURN_EXTENT_T not supported yet");
				} else {
						System.out.println("Unexpected extent type");
				}
	        }

	        return null;
		 } finally {
		 	// Every return above, and an exception, comes through here.
		 	auxPool.deleteObject();
		 }
	 }
	    /**
	     * Reads only the point the cursor currently rests on, so callers must position it with
	     * first() beforehand. The cursor is not moved.
	     */
	    static public IGeometry getPoint2D(PointSet points) throws NvdbClientException {
	        double x=points.getX();
	        double y=points.getY();
	        return ShapeFactory.createPoint2D(x,y);
	    }

	    static public IGeometry getPoint3D(PointSet points) throws NvdbClientException {
	        double x=points.getX();
	        double y=points.getY();
	        double z=points.getZ();
	        return ShapeFactory.createPoint3D(x,y,z);
	    }
	    /**
	     * Restarts the cursor with first() and walks every point. The first point becomes moveTo
	     * and the rest become lineTo; for example (0,0),(1,0),(1,1) gives a path of two segments.
	     * An empty set gives a polyline built on an empty path.
	     */
	    static public IGeometry getPolyline2D(PointSet points) throws NvdbClientException {
	        GeneralPathX gpx=new GeneralPathX();
	        double x,y;
	        boolean primero=true;
	        if (points.first())
	        do {
	            x=points.getX();
	            y=points.getY();
	            if (primero){
	                gpx.moveTo(x,y);
	                primero=false;
	            }else{
	                gpx.lineTo(x, y);
	            }
	        } while (points.next());
	        return ShapeFactory.createPolyline2D(gpx);
	    }


	    /**
	     * zs is sized from size() before the walk and filled in visit order. For example,
	     * (0,0,1),(2,0,3) give moveTo(0,0), lineTo(2,0) and zs {1,3}. For an empty set both the
	     * path and zs stay empty.
	     */
	    static public IGeometry getPolyline3D(PointSet points) throws NvdbClientException {
	        GeneralPathX gpx=new GeneralPathX();
	        double[] zs;
	        double x,y;
	        int i;
	        zs=new double[points.size()];
	        if (points.first()){
	            i=0;
	            do {
	                x=points.getX();
	                y=points.getY();
	                zs[i]=points.getZ();
	                if (i==0){
	                    gpx.moveTo(x,y);
	                }else{
	                    gpx.lineTo(x, y);
                    }
	                i++;
	            } while (points.next());
	        }
	        return ShapeFactory.createPolyline3D(gpx,zs);
	    }

	    /**
	     * Builds the path exactly as getPolyline2D does. No closing point is added, so the ring is
	     * whatever the points describe.
	     */
	    static public IGeometry getPolygon2D(PointSet points) throws NvdbClientException {
	        GeneralPathX gpx=new GeneralPathX();
	        double x,y;
	        boolean primero=true;
	        if (points.first())
	        do {
	            x=points.getX();
	            y=points.getY();
	            if (primero){
	                gpx.moveTo(x,y);
	                primero=false;
	            }else{
	                gpx.lineTo(x, y);
	            }
	        } while (points.next());
	        return ShapeFactory.createPolygon2D(gpx);
	    }

	    /**
	     * Each row must hold at least x and y, and any further entries such as z are ignored. For
	     * example, {{0,0},{1,0},{1,1}} gives moveTo(0,0), lineTo(1,0) and lineTo(1,1). A row
	     * shorter than two throws even if earlier rows were already added, and an empty array
	     * gives a polygon on an empty path.
	     */
	    static public IGeometry getPolygon2D(double[][] surfacePoints) throws NvdbClientException {
	        GeneralPathX gpx=new GeneralPathX();
	        double x, y;
	        boolean first = true;
	        for (int i = 0; i < surfacePoints.length; i++) {
	        	if (surfacePoints[i].length < 2)
	        		throw new NvdbClientException("Point in surface doesn't have (x, y) coords.");
	        	x = surfacePoints[i][0];
	        	y = surfacePoints[i][1];
	        	if (first) {
	                gpx.moveTo(x,y);
	                first = false;
	            } else {
	                gpx.lineTo(x, y);
	            }
	        }
	        return ShapeFactory.createPolygon2D(gpx);
	    }
	    /**
	     * Works like getPolyline3D, with one z per visited point in order, but hands the path to
	     * createPolygon3D.
	     */
	    static public IGeometry getPolygon3D(PointSet points) throws NvdbClientException {
	    	GeneralPathX gpx=new GeneralPathX();
	        double[] zs;
	        double x,y;
	        int i;
	        zs=new double[points.size()];
	        if (points.first()){
	            i=0;
	            do {
	                x=points.getX();
	                y=points.getY();
	                zs[i]=points.getZ();

	                if (i==0){
	                    gpx.moveTo(x,y);
	                }else{
	                    gpx.lineTo(x, y);
	                }
	                i++;
	            } while (points.next());
	        }
	        return ShapeFactory.createPolygon3D(gpx,zs);
	    }

	    /**
	     * Converts the attribute under the cursor according to the first entry of its type set,
	     * reading it into the matching Quadri value holder. An empty type set returns null. An
	     * unhandled value type yields a string Value of the form "<TYPE> not implemented" rather
	     * than an error. The driver is only passed on to the recursive call.
	     */
	    static public Value getAttributeValue (AttributeSet attributes, QuadriFileDriver driver)
		throws NvdbClientException{



	        Value o = null;
	        ObjectPool pool = new ObjectPool();
	        try {
		        AttributeTypeSet attributeType = attributes.getType(pool);

		        FeatureSet features;
		        AttributeSet att;

		        boolean moreAtt;

		        if (attributeType.first()) {
		            QuadriConstants.AttributeValueType valueType = attributeType.getType();

		            if (valueType.equals(QuadriConstants.AttributeValueType.CHAR_T)) {
		                CharValue quadriValue = new CharValue();
	    				attributes.getValue(quadriValue);

	    				// A Quadri char becomes a one-character String Value, since the value is
	    				// built from a char array of length one.
	    				char [] charArray = new char[1];
	    				charArray[0] = quadriValue.getValue();

	    				o = ValueFactory.createValue(new String(charArray));


		            } else if (valueType.equals(QuadriConstants.AttributeValueType.BOOL_T)) {
		            	BoolValue quadriValue = new BoolValue();
	    				attributes.getValue(quadriValue);
	    				o = ValueFactory.createValue(quadriValue.getValue());

		            } else if (valueType.equals(QuadriConstants.AttributeValueType.DATE_T)) {
		            	DateValue quadriValue = new DateValue();
	    				attributes.getValue(quadriValue);
	    				o = ValueFactory.createValue(quadriValue.getValue());

		            } else if (valueType.equals(QuadriConstants.AttributeValueType.STRING_T)) {

		            	StringValue quadriValue = new StringValue();
	    				attributes.getValue(quadriValue);

	    				o = ValueFactory.createValue(quadriValue.getValue());
		            } else if (valueType.equals(QuadriConstants.AttributeValueType.WSTRING_T)) {
		            	WstringValue quadriValue = new WstringValue();
	    				attributes.getValue(quadriValue);
	    				o = ValueFactory.createValue(quadriValue.getValue());
		            } else if (valueType.equals(QuadriConstants.AttributeValueType.DOUBLE_T)) {
		            	DoubleValue quadriValue = new DoubleValue();
	    				attributes.getValue(quadriValue);
	    				o = ValueFactory.createValue(quadriValue.getValue());
		            } else if (valueType.equals(QuadriConstants.AttributeValueType.INT_T)) {
		            	IntegerValue quadriValue = new IntegerValue();
	    				attributes.getValue(quadriValue);
	    				o = ValueFactory.createValue(quadriValue.getValue());
		            } else if (valueType.equals(QuadriConstants.AttributeValueType.TIME_T)) {
		            	TimeValue quadriValue = new TimeValue();
	    				attributes.getValue(quadriValue);
	    				o = ValueFactory.createValue(quadriValue.getValue());
		            } else if (valueType.equals(QuadriConstants.AttributeValueType.ASSOCIATIONS_ROLE_T)) {
		            	// Only the first associated feature is used. Each of its attributes
		            	// becomes an entry keyed by its type name and is converted by a recursive
		            	// call, which opens its own pool. A feature without attributes gets a
		            	// single "Id" entry holding its ID. If no feature is associated, the
		            	// complex value stays empty.
		            	features = attributes.getAssociationRole(pool);
		            	ComplexValue complexValue= ValueFactory.createComplexValue("");
		            	if (features.first()){
	    					att= features.getAttributes(pool);
		            			moreAtt= att.first();
		            			if (moreAtt==false) complexValue.put("Id",ValueFactory.createValue(features.getID()));
		            			// moreAtt comes from att.next(), so the loop visits every
		            			// attribute of the feature once, in cursor order.
		            			while (moreAtt){
		            				Value attValue= getAttributeValue(att,driver);
		            				complexValue.put(att.getType(pool).getName(), attValue);
		            				moreAtt=att.next();
		            			}
		            		}
		            	// The same ComplexValue is returned whether or not any entries were added.
		            	o = complexValue;
		            } else {
		                o = ValueFactory.createValue(valueType.name()
		                        + " not implemented");
		            }
		        }
	        } finally {
	        	pool.deleteObject();
	        }
	        return o;
	    }

}
