/*
 * Represents one feature type whose attribute and spatial attribute lists are fetched from the
 * driver by the type's name on first request, then cached. The constructor taking a table list
 * item resolves the id by name, loads the attributes at once and marks as selected those whose
 * names the user picked. The first spatial attribute is marked selected when that list is loaded.
 * getSelectedSpatialAttribute returns the first selected entry, falling back to the first entry.
 */
package es.vallavan.roads.quadri.fmap.binding.features;

import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.prodevelop.cit.gvsig.vectorialdb.wizard.TablesListItem;

import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.features.FeatureTypeSet;
import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.QuadriObjectBinding;
import es.vallavan.roads.quadri.fmap.binding.feature.attributes.AttributeTypeBinding;
import es.vallavan.roads.quadri.fmap.binding.spatialattributes.SpatialAttributeTypeBinding;

import java.util.ArrayList;

public class FeatureTypeBinding extends QuadriObjectBinding
{

    private ArrayList<SpatialAttributeTypeBinding> spatialAttributes;

    private AttributeTypeBinding[] attributes;

    public FeatureTypeBinding(IQuadriConnection connection, QuadriFileDriver driver, long id, String name)
    {
        super (connection, driver, id, name);
    }

    public FeatureTypeBinding(IQuadriConnection connection, QuadriFileDriver driver, FeatureTypeSet featureTypeSet)
    throws NvdbClientException
    {
        super (connection, driver, featureTypeSet.getID(), featureTypeSet.getName());
    }
    
    public FeatureTypeBinding(IQuadriConnection connection, QuadriFileDriver driver, TablesListItem tablesListItem)
            throws DBException
    {
        super(connection, driver, -1, tablesListItem.getTableName());

        // Load the attributes of the feature type
        getAttributes();
        
        // Mark as selected the attributes chosen by the user
        String[] fieldNames = tablesListItem.getUserSelectedFieldsPanel().getUserSelectedFields(
                "", "");
        
        // Indexes 0 and 1 are skipped and keep the selection they were loaded with; only
        // attributes from index 2 on are matched against the user's fields.
        for (int i=2; i< this.attributes.length; i++)
        {
            boolean isSelected = false;
            for (int j=0; j< fieldNames.length; j++)
            {
                // Exact, case-sensitive name match: if fieldNames holds only a name equal to
                // attributes[3].getName(), entry 3 becomes selected and every other entry from
                // index 2 on is deselected.
                if (attributes[i].getName().equals(fieldNames[j]))
                {
                    isSelected = true;
                    break;
                }
            }
            attributes[i].setSelected(isSelected);
        }
        
    }

    public ArrayList<SpatialAttributeTypeBinding> getSpatialAttributes()
    throws DBException
    {
        // Get the first one as selected
        if (spatialAttributes == null)
        {
            spatialAttributes = driver.getQuadriSpatialAttributes(connection, getName());
            // An empty list is cached as it is, so later calls do not reload it and no entry gets
            // selected.
            if (spatialAttributes.size() > 0)
                spatialAttributes.get(0).setSelected(true);
        }
        return spatialAttributes;
    }
    
    public AttributeTypeBinding[] getAttributes()
    throws DBException
    {
        if (attributes == null)
        {
            try
            {
                // If loading throws, the failure is passed on as a DBException and attributes
                // stays null, so the next call tries again.
                attributes = driver.getQuadriAttributes(connection, getName());
            }
            catch (Exception e)
            {
                throw new DBException(e);
            }
        }
        return attributes;
    }

    public SpatialAttributeTypeBinding getSelectedSpatialAttribute() throws DBException
    {
        ArrayList<SpatialAttributeTypeBinding> spatialAttributes = getSpatialAttributes();
        if (spatialAttributes.size() == 0)
            return null;
        
        for (SpatialAttributeTypeBinding att : spatialAttributes)
        {
            if (att.isSelected())
            {
                return att;
            }
        }
        // Default for first one
        return spatialAttributes.get(0);
        
    }
}
