// Replacement of the Quadri client library: which features Project.getFeatures gives.
package es.vallavan.roads.quadri.features;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;

import java.util.ArrayList;
import java.util.List;

public class FeatureQuery {
	private boolean selectAll;
	private final List<Model.Pick> selected = new ArrayList<Model.Pick>();

	/** true: every feature of every type, whatever is selected. */
	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}

	public SelectedFeatureTypeSet getSelectedFeatureTypes(ObjectPool pool) {
		return new SelectedFeatureTypeSet(pool, selected);
	}

	/**
	 * A feature is selected when the query selects all, or its type is selected and that
	 * selection selects all, has no id filter, or lists its id.
	 */
	public boolean selects(Model.Feature f) {
		if (f.deleted)
			return false;
		if (selectAll)
			return true;
		for (Model.Pick type : selected) {
			if (type.ref != f.type.id)
				continue;
			if (type.all || type.ids.isEmpty())
				return true;
			for (Model.Pick id : type.ids)
				if (id.ref == f.id)
					return true;
		}
		return false;
	}
}
