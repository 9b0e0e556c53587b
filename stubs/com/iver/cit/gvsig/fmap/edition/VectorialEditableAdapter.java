// Stand-in of the host API: the source of a layer being edited. It keeps the changes over the original
// source: rows keep their original indexes, added rows come after them, removed rows stay as
// STATUS_DELETED. stopEdition(writer) sends every changed row through the writer.
package com.iver.cit.gvsig.fmap.edition;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.TreeMap;

import com.hardcode.gdbms.engine.values.NullValue;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.DefaultFeature;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.IRow;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;
import com.iver.cit.gvsig.fmap.drivers.VectorialDriver;
import com.iver.cit.gvsig.fmap.layers.ReadableVectorial;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;

public class VectorialEditableAdapter implements ReadableVectorial {
	private ReadableVectorial original;
	private int originalCount;
	private final TreeMap<Integer, DefaultRowEdited> changed = new TreeMap<Integer, DefaultRowEdited>();
	private final ArrayList<DefaultRowEdited> added = new ArrayList<DefaultRowEdited>();
	private final ArrayList<IEditionListener> listeners = new ArrayList<IEditionListener>();

	/** Edits original, starting with no changes. */
	public VectorialEditableAdapter(ReadableVectorial original) throws DriverException {
		this.original = original;
		startEdition();
	}

	public ReadableVectorial getOriginalAdapter() { return original; }

	/** Drops all changes and reads the original row count again. */
	public synchronized void startEdition() throws DriverException {
		changed.clear();
		added.clear();
		originalCount = original.getShapeCount();
	}

	/** Original rows plus added rows (removed ones included, with STATUS_DELETED). */
	public synchronized int getRowCount() { return originalCount + added.size(); }

	/**
	 * The row at index: an original row (STATUS_ORIGINAL, read from the source: a DefaultFeature with
	 * its geometry, all field values and id = the value of field 0), or the changed row.
	 */
	public synchronized IRowEdited getRow(int index) throws DriverException {
		if (index >= originalCount) return added.get(index - originalCount);
		DefaultRowEdited r = changed.get(index);
		return r != null ? r : new DefaultRowEdited(readOriginal(index), IRowEdited.STATUS_ORIGINAL, index);
	}

	private IFeature readOriginal(int i) throws DriverException {
		IGeometry g = original.getShape(i);
		SelectableDataSource ds = original.getRecordset();
		Value[] v = new Value[0];
		if (ds != null) try {
			v = new Value[ds.getFieldCount()];
			for (int j = 0; j < v.length; j++) v[j] = ds.getFieldValue(i, j);
		} catch (com.hardcode.gdbms.engine.data.driver.DriverException e) {
			throw new DriverException(e);
		}
		String id = v.length > 0 && !(v[0] instanceof NullValue) ? v[0].toString() : String.valueOf(i);
		return new DefaultFeature(g, v, id);
	}

	/** Adds row (STATUS_ADDED) after the last row and returns its index. */
	public synchronized int addRow(IRow row) {
		int index = getRowCount();
		fireBefore(row, index);
		added.add(new DefaultRowEdited(row, IRowEdited.STATUS_ADDED, index));
		fireAfter(row, index);
		return index;
	}

	/** Replaces the row at index (STATUS_MODIFIED; an added row stays STATUS_ADDED); returns index. */
	public synchronized int modifyRow(int index, IRow row) throws DriverException {
		IRowEdited old = getRow(index);
		if (old.getStatus() == IRowEdited.STATUS_DELETED) throw new DriverException("Row " + index + " was removed");
		fireBefore(row, index);
		if (index >= originalCount) added.set(index - originalCount, new DefaultRowEdited(row, IRowEdited.STATUS_ADDED, index));
		else changed.put(index, new DefaultRowEdited(row, IRowEdited.STATUS_MODIFIED, index));
		fireAfter(row, index);
		return index;
	}

	/** Marks the row at index STATUS_DELETED (indexes of the other rows do not change). */
	public synchronized void removeRow(int index) throws DriverException {
		IRowEdited old = getRow(index);
		if (old.getStatus() == IRowEdited.STATUS_DELETED) return;
		fireBefore(old.getLinkedRow(), index);
		DefaultRowEdited r = new DefaultRowEdited(old.getLinkedRow(), IRowEdited.STATUS_DELETED, index);
		if (index >= originalCount) added.set(index - originalCount, r);
		else changed.put(index, r);
		fireAfter(old.getLinkedRow(), index);
	}

	/**
	 * Saves: writer.preProcess(), writer.process(row) for each modified or removed original row (by
	 * index) and then each added row (not those added and removed again), writer.postProcess().
	 * Afterwards the adapter starts again with no changes over the saved source.
	 */
	public synchronized void stopEdition(IWriter writer) throws EditionException {
		writer.preProcess();
		for (DefaultRowEdited r : changed.values()) writer.process(r);
		for (DefaultRowEdited r : added) if (r.getStatus() == IRowEdited.STATUS_ADDED) writer.process(r);
		writer.postProcess();
		try {
			startEdition();
		} catch (DriverException e) {
			throw new EditionException(e);
		}
	}

	public void addEditionListener(IEditionListener l) { if (!listeners.contains(l)) listeners.add(l); }

	private void fireBefore(IRow row, int index) {
		BeforeRowEditEvent e = new BeforeRowEditEvent(this, index);
		for (IEditionListener l : new ArrayList<IEditionListener>(listeners)) l.beforeRowEditEvent(row, e);
	}

	private void fireAfter(IRow row, int index) {
		AfterRowEditEvent e = new AfterRowEditEvent(this, index);
		for (IEditionListener l : new ArrayList<IEditionListener>(listeners)) {
			l.afterRowEditEvent(row, e);
			l.processEvent(e);
		}
	}

	public VectorialDriver getDriver() { return original.getDriver(); }

	/** The original source's recordset: selection indexes are row indexes of this adapter. */
	public SelectableDataSource getRecordset() { return original.getRecordset(); }

	public int getShapeCount() { return getRowCount(); }

	/** The row's geometry; null for a removed row. */
	public IGeometry getShape(int index) throws DriverException {
		IRowEdited r = getRow(index);
		if (r.getStatus() == IRowEdited.STATUS_DELETED || !(r.getLinkedRow() instanceof IFeature)) return null;
		return ((IFeature) r.getLinkedRow()).getGeometry();
	}

	/** The original extent grown by the changed and added geometries. */
	public synchronized Rectangle2D getFullExtent() throws DriverException {
		Rectangle2D res = original.getFullExtent();
		res = res == null ? null : (Rectangle2D) res.clone();
		ArrayList<DefaultRowEdited> rows = new ArrayList<DefaultRowEdited>(changed.values());
		rows.addAll(added);
		for (DefaultRowEdited r : rows) {
			if (r.getStatus() == IRowEdited.STATUS_DELETED || !(r.getLinkedRow() instanceof IFeature)) continue;
			IGeometry g = ((IFeature) r.getLinkedRow()).getGeometry();
			Rectangle2D b = g == null ? null : g.getBounds2D();
			if (b == null) continue;
			if (res == null) res = (Rectangle2D) b.clone();
			else res.add(b);
		}
		return res;
	}

	public int getShapeType() throws DriverException { return original.getShapeType(); }

	/** The features of the rows that are not removed, in index order (r and strEPSG are not used). */
	public IFeatureIterator getFeatureIterator(Rectangle2D r, String strEPSG) {
		return new IFeatureIterator() {
			private int next = 0;
			private IFeature feature;

			public boolean hasNext() throws DriverException {
				while (feature == null && next < getRowCount()) {
					IRowEdited row = getRow(next++);
					if (row.getStatus() != IRowEdited.STATUS_DELETED && row.getLinkedRow() instanceof IFeature)
						feature = (IFeature) row.getLinkedRow();
				}
				return feature != null;
			}

			public IFeature next() throws DriverException {
				if (!hasNext()) return null;
				IFeature f = feature;
				feature = null;
				return f;
			}

			public void closeIterator() {}
		};
	}
}
