// Stand-in of the host API: the table of a layer's driver, with the layer's selection.
package com.iver.cit.gvsig.fmap.layers;

import java.util.ArrayList;

import com.hardcode.gdbms.engine.data.DataSource;
import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.hardcode.gdbms.engine.data.driver.ObjectDriver;
import com.hardcode.gdbms.engine.values.NullValue;
import com.hardcode.gdbms.engine.values.Value;

public class SelectableDataSource implements DataSource {
	private final ObjectDriver driver;
	private FBitSet selection = new FBitSet();
	private final ArrayList<SelectionListener> listeners = new ArrayList<SelectionListener>();

	public SelectableDataSource(ObjectDriver driver) {
		this.driver = driver;
	}

	public ObjectDriver getDriver() { return driver; }

	/**
	 * start and stop have empty bodies in this stub, unlike a gdbms DataSource, where start opens
	 * the source before its rows are read and stop closes it; here every read goes straight to the
	 * driver.
	 */
	public void start() {}

	public void stop() {}

	public String getName() { return driver.getName(); }

	public long getRowCount() throws DriverException { return driver.getRowCount(); }

	public int getFieldCount() throws DriverException { return driver.getFieldCount(); }

	public String getFieldName(int fieldId) throws DriverException { return driver.getFieldName(fieldId); }

	public int getFieldType(int fieldId) throws DriverException { return driver.getFieldType(fieldId); }

	/** Exact name first, then ignoring case; -1 when none. */
	public int getFieldIndexByName(String name) throws DriverException {
		int n = getFieldCount();
		for (int i = 0; i < n; i++) if (getFieldName(i).equals(name)) return i;
		for (int i = 0; i < n; i++) if (getFieldName(i).equalsIgnoreCase(name)) return i;
		return -1;
	}

	public Value getFieldValue(long row, int fieldId) throws DriverException {
		Value v = driver.getFieldValue(row, fieldId);
		return v == null ? new NullValue() : v;
	}

	/** The selected rows (the live set: after changing it call fireSelectionEvents). */
	public FBitSet getSelection() { return selection; }

	/** Replaces the selection and tells the selection listeners. */
	public void setSelection(FBitSet sel) {
		selection = sel == null ? new FBitSet() : sel;
		fireSelectionEvents();
	}

	public void clearSelection() {
		selection.clear();
		fireSelectionEvents();
	}

	public boolean isSelected(int row) { return selection.get(row); }

	public void fireSelectionEvents() {
		SelectionEvent e = new SelectionEvent(this);
		for (SelectionListener l : new ArrayList<SelectionListener>(listeners)) l.selectionChanged(e);
	}

	public void addSelectionListener(SelectionListener l) { if (!listeners.contains(l)) listeners.add(l); }
}
