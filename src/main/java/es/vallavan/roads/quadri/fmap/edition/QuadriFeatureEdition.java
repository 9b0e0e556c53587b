package es.vallavan.roads.quadri.fmap.edition;

import com.hardcode.gdbms.engine.values.BooleanValue;
import com.hardcode.gdbms.engine.values.IntValue;
import com.hardcode.gdbms.engine.values.StringValue;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.ObjectPool;
import es.vallavan.roads.quadri.QuadriConstants;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.FeatureSet;
import es.vallavan.roads.quadri.features.FeatureTypeSet;
import es.vallavan.roads.quadri.features.attributes.AttributeSet;
import es.vallavan.roads.quadri.features.attributes.AttributeTypeSet;
import es.vallavan.roads.quadri.features.attributes.EnumValueSet;
import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;
import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;
import es.vallavan.roads.quadri.values.BoolValue;
import es.vallavan.roads.quadri.values.CharValue;
import es.vallavan.roads.quadri.values.DateValue;
import es.vallavan.roads.quadri.values.DoubleValue;
import es.vallavan.roads.quadri.values.IntegerValue;
import es.vallavan.roads.quadri.values.TimeValue;
import es.vallavan.roads.quadri.values.WstringValue;

import java.util.HashMap;

/**
 * Static helpers that copy fmap feature edits into Quadri feature sets.
 */
public class QuadriFeatureEdition {

	/**
	 * Creates a Quadri feature corresponding to a fmap feature.
	 */
	public static void createFeature(FeatureSet featureSet, FeatureTypeSet featureType, IFeature feature, FeatureTypeBinding featureTypeBinding,
			HashMap<String, Integer> fieldNamesToFmapIDs) throws NvdbClientException, DBException {
		// Every set fetched below comes from this pool, which is deleted once at the end, also when
		// a call below throws.
		ObjectPool pool = new ObjectPool();
		try {
	
			// Geometry is written before any attribute.
			QuadriGeometryEdition.createGeometry(pool, feature.getGeometry(), featureSet, featureType, featureTypeBinding);

			Value[] fmapAttributeValues = feature.getAttributes(); // TODO: poner una constante para la posición del campo de Valores
			AttributeTypeSet attrTypeSet = featureType.getAttributeTypes(pool);
			// Creates one attribute for every attribute type of the feature type, including LIST_T
			// ones, which get no value.
			boolean ok = attrTypeSet.first();
			AttributeSet attributeSet = featureSet.getAttributes(pool);
		
			while(ok)
			{
				// A non-LIST, non-ENUM attribute that is not a key in fieldNamesToFmapIDs (a field the
				// layer does not show) gets no value.
				attributeSet.create(attrTypeSet);
		
				// Generate a new attribute in that ObjectID
				QuadriConstants.AttributeValueType type = attrTypeSet.getType();
		
				if (type.equals(QuadriConstants.AttributeValueType.LIST_T) )
				{
					// TODO: Change by Subtypes!
				
				}
				else if (type.equals(QuadriConstants.AttributeValueType.ENUM_T) )
				{
					// ENUM_T attributes take the type's enum values rather than a value from the fmap
					// feature.
					EnumValueSet evSet = attrTypeSet.getEnumValues(pool);
					attributeSet.setEnumValue(evSet);
				}		
				else
				{
					// TODO Testing purposes...
					Integer fmapID = fieldNamesToFmapIDs.get(attrTypeSet.getName());
					Value fmapVal = fmapID == null ? null : fmapAttributeValues[fmapID.intValue()];
				 
					// Null or empty-text values leave the new attribute unset.
					if (fmapVal == null || fmapVal.toString().equals("")) {}
					else
						attributeSet.setValue(getAttributeValue(fmapVal, type));
				}
			
				// The loop ends when next() returns false.
				ok = attrTypeSet.next();
			}
		} finally {
			pool.deleteObject();
		}
	}

	/**
	 * Updates a Quadri Feature corresponding to an fmap feature.
	 */
	public static void updateFeature(FeatureSet fs, FeatureTypeSet fts, IFeature feature, SpatialAttributeTypeBinding spatialAttributeTypeBinding,
			HashMap<String, Integer> fieldNamesToFmapIDs) throws NvdbClientException {

		ObjectPool pool = new ObjectPool();
		try {
		
			// Geometry is updated before the attributes.
			QuadriGeometryEdition.updateGeometry(pool, feature.getGeometry(), fs, spatialAttributeTypeBinding);
		
			Value[] fmapAttributeValues = feature.getAttributes();
		
			// If the fmap feature has no attributes, the stored Quadri attributes stay as they are.
			if (fmapAttributeValues.length > 0)
			{
				AttributeSet attributeSet = fs.getAttributes(pool);
			
				// Walks the feature's existing attributes, not the type's list as createFeature does.
				// LIST_T and ENUM_T attributes are left unchanged.
				boolean ok = attributeSet.first();
						
				while (ok)
				{
					AttributeTypeSet attrTypeSet = attributeSet.getType(pool);				
					QuadriConstants.AttributeValueType type = attrTypeSet.getType();
	
					if (type.equals(QuadriConstants.AttributeValueType.LIST_T) )
					{
						// TODO: Change by Subtypes!
					}
					else if (type.equals(QuadriConstants.AttributeValueType.ENUM_T))
					{
						// TODO: Change by ENUM Values!
					}
					else
					{
						// TODO Testing purposes...
						Integer fmapID = fieldNamesToFmapIDs.get(attrTypeSet.getName());
						Value fmapVal = fmapID == null ? null : fmapAttributeValues[fmapID.intValue()];
	
						// Null or empty-text values, and fields the layer does not show, keep the
						// stored value.
						if (fmapVal == null || fmapVal.toString().equals("")) {}
						else
							attributeSet.setValue(getAttributeValue(fmapVal, type));
					}
				
					ok = attributeSet.next();
				}		
			}
		
		} finally {
			pool.deleteObject();
		}
	}

	/**
	 * Deletes a quadri feature corresponding to a fmap feature.
	 */
	public static void deleteFeature(FeatureSet fs) throws NvdbClientException {
		// Removes the feature through fs alone, with no pool.
		fs.remove();
	}

	/**
	 * Converts an fmap value into the Quadri value of the given attribute type.
	 */
	private static es.vallavan.roads.quadri.values.Value getAttributeValue(Value fmapVal, QuadriConstants.AttributeValueType type) throws NvdbClientException
	{
		// fmapVal must be the fmap value class that matches type, or the cast throws
		// ClassCastException. CHAR_T keeps only the first character, so "abc" becomes 'a'. Callers
		// skip empty text before calling.
		if (type.equals(QuadriConstants.AttributeValueType.CHAR_T)) {
			CharValue charValue = new CharValue();
			charValue.setValue( ((StringValue)fmapVal).toString().charAt(0) );
			return charValue;
		}else if(type.equals(QuadriConstants.AttributeValueType.BOOL_T)){
			BoolValue boolValue = new BoolValue();
			boolValue.setValue(((BooleanValue)fmapVal).getValue());
			return boolValue;
		}else if(type.equals(QuadriConstants.AttributeValueType.DATE_T)){
			DateValue date = new DateValue();
			date.setValue(((com.hardcode.gdbms.engine.values.DateValue)fmapVal).getValue());
			return date;
		}else if(type.equals(QuadriConstants.AttributeValueType.STRING_T)){
			es.vallavan.roads.quadri.values.StringValue stringVal = new es.vallavan.roads.quadri.values.StringValue();
			stringVal.setValue(((StringValue)fmapVal).getValue());
			return stringVal;
		}else if(type.equals(QuadriConstants.AttributeValueType.WSTRING_T)){
			WstringValue wstringVal = new WstringValue();
			wstringVal.setValue(((StringValue)fmapVal).getValue());
			return wstringVal;
		}else if(type.equals(QuadriConstants.AttributeValueType.DOUBLE_T)){
			DoubleValue doubleVal = new DoubleValue();
			doubleVal.setValue(((com.hardcode.gdbms.engine.values.DoubleValue)fmapVal).getValue());
			return doubleVal;
		}else if(type.equals(QuadriConstants.AttributeValueType.INT_T)){
			IntegerValue integerValue = new IntegerValue();
			integerValue.setValue(((IntValue)fmapVal).getValue());
			return integerValue;
		}else if(type.equals(QuadriConstants.AttributeValueType.TIME_T)){
			TimeValue timeValue = new TimeValue();
			timeValue.setValue(((com.hardcode.gdbms.engine.values.TimeValue)fmapVal).getValue());
			return timeValue;
		}else if(type.equals(QuadriConstants.AttributeValueType.LIST_T)){
			// LIST_T and ENUM_T give null. Both callers handle these types before they get here.
			return null;
		}else if(type.equals(QuadriConstants.AttributeValueType.ENUM_T)) {
			return null;
		}
		else
		{
			// Other types give a string holding an error text instead of throwing.
			es.vallavan.roads.quadri.values.StringValue strVal = new es.vallavan.roads.quadri.values.StringValue();
			strVal.setValue("ERROR: NOT IMPLEMENTED!!!");
			return strVal;
		}
	}
}
