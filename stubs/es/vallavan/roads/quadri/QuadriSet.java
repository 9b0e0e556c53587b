// Replacement of the Quadri client library: the cursor that every "Set" class is.
package es.vallavan.roads.quadri;

import es.vallavan.roads.quadri.exceptions.NvdbClientException;

import java.util.Collections;
import java.util.List;

/**
 * A cursor over a list of model objects. A new set stands on its first object. Child sets work
 * on the owner's own list, so what they create or remove is in the project at once; a query
 * result is a list of its own, and then master is the project list that creations and removals
 * also go to.
 */
public abstract class QuadriSet<T extends Model.Obj> {
	protected final Project project;
	private List<T> list;
	private final List<T> master;
	private T cur;
	private int at = -1;
	private boolean released;

	protected QuadriSet(ObjectPool pool, Project project, List<T> list, List<T> master) {
		this.project = project;
		this.list = list;
		this.master = master;
		if (pool != null)
			pool.add(this);
		first();
	}

	void release() {
		released = true;
		list = Collections.emptyList();
		cur = null;
	}

	private int indexOf(T o) {
		if (o == null)
			return -1;
		if (at >= 0 && at < list.size() && list.get(at) == o)
			return at;
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == o)
				return at = i;
		return -1;
	}

	/** Moves to the first object from index i on (step 1) or back (step -1) that is not deleted. */
	private boolean moveFrom(int i, int step) {
		for (; i >= 0 && i < list.size(); i += step) {
			if (!list.get(i).deleted) {
				cur = list.get(i);
				at = i;
				return true;
			}
		}
		return false;
	}

	public boolean first() {
		if (moveFrom(0, 1))
			return true;
		cur = null;
		return false;
	}

	public boolean last() {
		if (moveFrom(list.size() - 1, -1))
			return true;
		cur = null;
		return false;
	}

	public boolean next() {
		int i = indexOf(cur);
		return i >= 0 && moveFrom(i + 1, 1);
	}

	public int size() {
		int n = 0;
		for (T t : list)
			if (!t.deleted)
				n++;
		return n;
	}

	public boolean gotoID(long id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == id && !list.get(i).deleted) {
				cur = list.get(i);
				at = i;
				return true;
			}
		}
		return false;
	}

	public boolean gotoIndex(long index) {
		if (index < 0 || index >= list.size() || list.get((int) index).deleted)
			return false;
		at = (int) index;
		cur = list.get(at);
		return true;
	}

	/** Position of the current object in the set, -1 when there is none. */
	public long getIndex() {
		return indexOf(cur);
	}

	public long getID() throws NvdbClientException {
		return current().id;
	}

	/** The object under the cursor (used by the replacement itself). */
	public T current() throws NvdbClientException {
		if (released)
			throw new NvdbClientException(getClass().getSimpleName() + " was released by its ObjectPool");
		if (cur == null || cur.deleted || indexOf(cur) < 0)
			throw new NvdbClientException(getClass().getSimpleName() + " has no current object");
		return cur;
	}

	/** Puts o after the current object (at the end when there is none) and the cursor on it. */
	protected T add(T o) throws NvdbClientException {
		if (released)
			throw new NvdbClientException(getClass().getSimpleName() + " was released by its ObjectPool");
		int i = indexOf(cur);
		int pos = (i < 0 || cur.deleted) ? list.size() : i + 1;
		list.add(pos, o);
		if (master != null && master != list)
			master.add(o);
		cur = o;
		at = pos;
		return o;
	}

	/** Deletes the current object; the cursor goes to the one that followed it, if any. */
	protected void removeCurrent() throws NvdbClientException {
		T o = current();
		int i = indexOf(o);
		list.remove(i);
		if (master != null && master != list)
			master.remove(o);
		o.deleted = true;
		removed(o);
		if (!moveFrom(i, 1))
			cur = null;
	}

	/** Called after o was removed, to undo its links to other objects. */
	protected void removed(T o) {
	}

	/** The current object of types, checked to be one of allowed (null: any). */
	protected static Model.Type typeOf(TypeSet types, List<Model.Type> allowed, String what)
			throws NvdbClientException {
		if (types == null || types.size() == 0)
			throw new NvdbClientException("Expected " + what + ", but the type set given is empty");
		Model.Type t = types.current();
		if (allowed != null && !allowed.contains(t))
			throw new NvdbClientException("'" + t.name + "' is not " + what);
		return t;
	}
}
