// Replacement of the Quadri client library: a cursor over the attributes of a feature.
package es.vallavan.roads.quadri.features.attributes;

import es.vallavan.roads.quadri.Model;
import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.QuadriConstants.AttributeValueType;
import es.vallavan.roads.quadri.QuadriSet;
import es.vallavan.roads.quadri.TypeSet;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.FeatureSet;
import es.vallavan.roads.quadri.values.BoolValue;
import es.vallavan.roads.quadri.values.CharValue;
import es.vallavan.roads.quadri.values.DateValue;
import es.vallavan.roads.quadri.values.DoubleValue;
import es.vallavan.roads.quadri.values.IntegerValue;
import es.vallavan.roads.quadri.values.StringValue;
import es.vallavan.roads.quadri.values.TimeValue;
import es.vallavan.roads.quadri.values.Value;

import java.util.ArrayList;
import java.util.List;

public class AttributeSet extends QuadriSet<Model.Attr> {
	private final Model.Feature feature;

	public AttributeSet(ObjectPool pool, Project project, Model.Feature feature) {
		super(pool, project, feature.attributes, null);
		this.feature = feature;
	}

	/** A new attribute, with no value, of an attribute type of the feature's type. */
	public void create(AttributeTypeSet attributeType) throws NvdbClientException {
		Model.Attr a = new Model.Attr();
		a.type = typeOf(attributeType, feature.type.attributes, "an attribute type of " + feature.type.name);
		a.id = project.nextId();
		add(a);
	}

	public AttributeTypeSet getType(ObjectPool pool) throws NvdbClientException {
		return new AttributeTypeSet(pool, project, TypeSet.one(current().type));
	}

	/** Fills value, whose class must fit the attribute's value type; an unset attribute gives the value's default. */
	public void getValue(Value value) throws NvdbClientException {
		Model.Attr a = check(value);
		value.fromObject(a.value);
	}

	/** Sets the value (null: unset); its class must fit the value type, an ENUM_T value must be one of the enum values. */
	public void setValue(Value value) throws NvdbClientException {
		// An association is changed through its role only; a value written to it is dropped.
		if (current().type.kind == AttributeValueType.ASSOCIATIONS_ROLE_T)
			return;
		Model.Attr a = value == null ? current() : check(value);
		Object o = value == null ? null : value.toObject();
		if (o != null && a.type.kind == AttributeValueType.ENUM_T) {
			boolean known = false;
			for (Model.Type e : a.type.enumValues)
				known |= e.name.equals(o);
			if (!known)
				throw new NvdbClientException("'" + o + "' is not a value of " + a.type.name);
		}
		if (o instanceof java.util.Date)
			o = ((java.util.Date) o).clone();
		a.value = o;
	}

	/** Sets an ENUM_T attribute to the current value of enumValues. */
	public void setEnumValue(EnumValueSet enumValues) throws NvdbClientException {
		Model.Attr a = current();
		if (a.type.kind != AttributeValueType.ENUM_T)
			throw new NvdbClientException("Attribute " + a.type.name + " is not an ENUM_T attribute");
		a.value = typeOf(enumValues, a.type.enumValues, "a value of " + a.type.name).name;
	}

	/** The features an ASSOCIATIONS_ROLE_T attribute points at. */
	public FeatureSet getAssociationRole(ObjectPool pool) throws NvdbClientException {
		Model.Attr a = current();
		if (a.type.kind != AttributeValueType.ASSOCIATIONS_ROLE_T)
			throw new NvdbClientException("Attribute " + a.type.name + " is not an association role");
		List<Model.Feature> found = new ArrayList<Model.Feature>();
		if (a.value != null)
			for (Object id : (List<?>) a.value) {
				Model.Feature f = project.feature((Long) id);
				if (f != null)
					found.add(f);
			}
		return new FeatureSet(pool, project, found, project.features);
	}

	private Model.Attr check(Value value) throws NvdbClientException {
		Model.Attr a = current();
		AttributeValueType kind = (AttributeValueType) a.type.kind;
		boolean fits;
		switch (kind) {
		case INT_T: fits = value instanceof IntegerValue; break;
		case DOUBLE_T: fits = value instanceof DoubleValue; break;
		case BOOL_T: fits = value instanceof BoolValue; break;
		case CHAR_T: fits = value instanceof CharValue; break;
		case DATE_T: case SHORTDATE_T: fits = value instanceof DateValue; break;
		case TIME_T: fits = value instanceof TimeValue; break;
		default: fits = value instanceof StringValue;
		}
		if (!fits)
			throw new NvdbClientException("Attribute " + a.type.name + " is " + kind + "; a "
					+ value.getClass().getSimpleName() + " does not fit it");
		return a;
	}
}
