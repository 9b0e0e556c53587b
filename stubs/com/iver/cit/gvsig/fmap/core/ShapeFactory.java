// Stand-in of the host API: builds geometries (IGeometry over the F* shapes).
package com.iver.cit.gvsig.fmap.core;

public class ShapeFactory {
	public static IGeometry createPoint2D(double x, double y) { return createGeometry(new FPoint2D(x, y)); }

	public static IGeometry createPoint3D(double x, double y, double z) { return createGeometry(new FPoint3D(x, y, z)); }

	public static IGeometry createPolyline2D(GeneralPathX gpx) { return createGeometry(new FPolyline2D(gpx)); }

	public static IGeometry createPolyline3D(GeneralPathX gpx, double[] zs) { return createGeometry(new FPolyline3D(gpx, zs)); }

	public static IGeometry createPolygon2D(GeneralPathX gpx) { return createGeometry(new FPolygon2D(gpx)); }

	public static IGeometry createPolygon3D(GeneralPathX gpx, double[] zs) { return createGeometry(new FPolygon3D(gpx, zs)); }

	/** An FGeometry3D for 3D shapes, else an FGeometry; getInternalShape() gives shp back. */
	public static IGeometry createGeometry(FShape shp) {
		return shp instanceof FShape3D ? new FGeometry3D((FShape3D) shp) : new FGeometry(shp);
	}
}
