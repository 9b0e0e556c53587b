// Replacement of the Quadri client library: the enumerations of the Quadri model.
package es.vallavan.roads.quadri;

public final class QuadriConstants {
	private QuadriConstants() {
	}

	/** Value type of an attribute type. */
	public enum AttributeValueType {
		ID_T, GEOM_T, INT_T, DOUBLE_T, BOOL_T, CHAR_T, STRING_T, WSTRING_T, DATE_T, SHORTDATE_T, TIME_T, ENUM_T,
		LIST_T, BLOB_T, ASSOCIATIONS_ROLE_T
	}

	/** How a locational attribute lies on the net. */
	public enum ExtentType {
		POINT_EXTENT_T, LINE_EXTENT_T, LIST_OF_EXTENTS_T, NETNODEEXTENT_T, TURN_EXTENT_T
	}

	/** Filter of NetElementSet.getPresentationSpatialAttributes. */
	public enum GeometryFilterType {
		NO_FILTER_T
	}

	/** Where CurveSet.create and SurfaceSet.create put the new object. */
	public enum InsertPosition {
		INSERT_AFTER
	}

	public enum NetElementType {
		NODE_T, LINK_T
	}

	public enum RefLinkPartType {
		REFLINK_PART_T
	}

	/** Kind of geometry of a spatial attribute type. */
	public enum SpatialType {
		POINT2D_T, POINT3D_T, CURVE2D_T, CURVE3D_T, SURFACE2D_T, SURFACE3D_T
	}
}
