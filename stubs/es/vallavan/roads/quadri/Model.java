// Replacement of the Quadri client library: the in-memory objects of one project.
package es.vallavan.roads.quadri;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects a project holds. The "Set" classes are cursors over the lists below; ids are
 * unique in the project and positive.
 */
public final class Model {
	private Model() {
	}

	public static class Obj {
		public long id;
		/** Set when the object is removed, so that other sets still listing it skip it. */
		public boolean deleted;
	}

	/**
	 * Any type: feature, attribute, enum value, spatial attribute, point, curve, surface,
	 * locational attribute, net element, port or reflink part type. kind is the constant of the
	 * matching QuadriConstants enum (null for feature, enum value, geometry and port types).
	 */
	public static class Type extends Obj {
		public String name;
		public Enum<?> kind;
		public final List<Type> attributes = new ArrayList<Type>(), enumValues = new ArrayList<Type>(),
				spatial = new ArrayList<Type>(), located = new ArrayList<Type>(), points = new ArrayList<Type>(),
				curves = new ArrayList<Type>(), surfaces = new ArrayList<Type>(), ports = new ArrayList<Type>(),
				parts = new ArrayList<Type>();

		public Type(String name, Enum<?> kind) {
			this.name = name;
			this.kind = kind;
		}
	}

	public static class Feature extends Obj {
		public Type type;
		public final List<Attr> attributes = new ArrayList<Attr>();
		public final List<Spatial> spatial = new ArrayList<Spatial>();
		public final List<Located> located = new ArrayList<Located>();
	}

	/** value: Integer, Double, Boolean, Character, String, java.util.Date, Long (TIME_T), a List of feature ids (association role), or null when unset. */
	public static class Attr extends Obj {
		public Type type;
		public Object value;
	}

	public static class Spatial extends Obj {
		public Type type;
		public final List<Point> points = new ArrayList<Point>();
		public final List<Line> curves = new ArrayList<Line>(), surfaces = new ArrayList<Line>();
	}

	/** A curve or a surface (its ring of points). */
	public static class Line extends Obj {
		public Type type;
		public final List<Point> points = new ArrayList<Point>();
	}

	public static class Point extends Obj {
		public Type type;
		public double x, y, z;
	}

	/** A locational attribute: on net element netElement at location, or from start to end, or a list. */
	public static class Located extends Obj {
		public Type type;
		public long netElement;
		public double location, start, end;
		public final List<Located> list = new ArrayList<Located>();
	}

	public static class NetElement extends Obj {
		public Type type;
		public boolean inMemory = true;
		public final List<Spatial> spatial = new ArrayList<Spatial>();
		public final List<Port> ports = new ArrayList<Port>();
		public final List<Part> parts = new ArrayList<Part>();
	}

	public static class Port extends Obj {
		public Type type;
		public NetElement owner;
		public final List<Port> joined = new ArrayList<Port>();
	}

	public static class Part extends Obj {
		public Type type;
		public NetElement owner;
		public Port start, end;
		public final List<Spatial> spatial = new ArrayList<Spatial>();
	}

	/** An entry of a query: a selected feature type (ref = its id), or a feature id filter (ref = the feature id). */
	public static class Pick extends Obj {
		public long ref = -1;
		public boolean all;
		public final List<Pick> ids = new ArrayList<Pick>();
	}
}
