// Replacement of the Quadri client library: owner of the sets handed out by client calls.
package es.vallavan.roads.quadri;

import java.util.ArrayList;
import java.util.List;

/**
 * Every set made with a pool is registered in it; deleteObject() releases them all: a released
 * set is empty and its getters fail.
 */
public class ObjectPool {
	private final List<QuadriSet<?>> sets = new ArrayList<QuadriSet<?>>();

	void add(QuadriSet<?> set) {
		sets.add(set);
	}

	public void deleteObject() {
		for (QuadriSet<?> set : sets)
			set.release();
		sets.clear();
	}
}
