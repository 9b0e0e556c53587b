// Replacement of the Quadri client library: common part of the sets of types.
package es.vallavan.roads.quadri;

import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TypeSet extends QuadriSet<Model.Type> {
	protected TypeSet(ObjectPool pool, Project project, List<Model.Type> types) {
		super(pool, project, types, null);
	}

	/** A list holding just t, for the getType(pool) calls of the object sets. */
	public static List<Model.Type> one(Model.Type t) {
		return new ArrayList<Model.Type>(Collections.singletonList(t));
	}

	/** Name of the current type; there must be one. */
	public String getName() {
		try {
			return current().name;
		} catch (NvdbClientException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	protected Enum<?> kind() throws NvdbClientException {
		return current().kind;
	}
}
