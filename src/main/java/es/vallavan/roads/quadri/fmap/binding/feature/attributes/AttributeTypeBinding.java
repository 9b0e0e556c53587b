/*
 * Describes one attribute of a feature type with its value type and a selection flag;
 * FeatureTypeBinding sets that flag from the field names the user picked.
 */
package es.vallavan.roads.quadri.fmap.binding.feature.attributes;

import es.vallavan.roads.quadri.QuadriConstants;
import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.QuadriObjectBinding;

public class AttributeTypeBinding extends QuadriObjectBinding
{
    public boolean isSelected = false;
    
    public QuadriConstants.AttributeValueType type = null;
 
    /**
     * Without an id, -1 is passed so that the base constructor looks the id up by name.
     */
    public AttributeTypeBinding(IQuadriConnection connection, QuadriFileDriver driver, String name, QuadriConstants.AttributeValueType type)
    {
        super(connection, driver, -1, name);
        this.type = type;
    }

    public AttributeTypeBinding(IQuadriConnection connection, QuadriFileDriver driver, long id, String name, QuadriConstants.AttributeValueType type)
    {
        super(connection, driver, id, name);
        this.type = type;
    }
 
	public boolean isSelected()
	{
		return isSelected;
	}
	
	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

}
