/*
 * Database wizard tab for Quadri files. The user picks a Quadri file, which is registered as a
 * connection and selected in the datasource list, and then chooses the tables to load. getLayer
 * first builds a feature-type binding for each selected table and shows the bindings in a spatial
 * attribute window. It then creates one Quadri layer per table that got a binding, from a layer
 * definition filled with the table's settings and the chosen connection. The last picked file is
 * shared across wizard instances as the chooser's starting point.
 */
package es.vallavan.roads.quadri.gui;

import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.DBLayerDefinition;
import com.iver.cit.gvsig.fmap.drivers.db.utils.ConnectionWithParams;
import com.iver.cit.gvsig.fmap.drivers.db.utils.SingleVectorialDBConnectionManager;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.cit.gvsig.project.documents.view.gui.IView;
import com.prodevelop.cit.gvsig.vectorialdb.wizard.TablesListItem;
import com.prodevelop.cit.gvsig.vectorialdb.wizard.UserTableSettingsPanel;
import com.prodevelop.cit.gvsig.vectorialdb.wizard.WizardVectorialDB;

import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.features.FeatureTypeBinding;
import es.vallavan.roads.quadri.fmap.layers.QuadriLayerFactory;
import es.vallavan.roads.quadri.gui.spatialattributes.SpatialAttributeWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;

public class QuadriWizard extends WizardVectorialDB {

	/**
	 * Static, so every wizard reopens the chooser at the previous pick; while null the chooser
	 * starts in its default directory.
	 */
	private static File lastFile = null;
	
    public QuadriWizard() {
        super();
        // The tab title is looked up in the plugin's translations.
        this.setTabName(PluginServices.getText(this, "quadri_database"));
    }
    
    /**
     * Builds one layer per selected table and returns them grouped under the selected connection's
     * name. A table whose binding or layer creation fails leaves a null slot in the array.
     */
    public FLayer getLayer() {
        IView view = (IView) PluginServices.getMDIManager()
                                           .getActiveWindow();
        view.getMapControl().getMapContext();

        ConnectionWithParams connectionWithParams = (ConnectionWithParams) this.getDatasourceComboBox()
                                                                               .getSelectedItem();

        TablesListItem[] selectedTables = this.getSelectedTables();
        int layerCount = selectedTables.length;
        FLayer[] allLayers = new FLayer[layerCount];
        // Drops the five-character prefix of the projection abbreviation, so EPSG:23030 yields
        // 23030.
        String strEPSG = this.getMapCtrl().getViewPort().getProjection().getAbrev().substring(5);
        
        // Built before the loop and indexed like selectedTables, so entry i is the binding for
        // table i.
        ArrayList<FeatureTypeBinding> featureTypes = selectSpatialAttributes(selectedTables);

        for (int i = 0; i < layerCount; i++) {
            // A null entry means the binding for this table failed, so no layer is built for it.
            if (featureTypes.get(i) == null)
                continue;
            try {
                UserTableSettingsPanel userTableSettingsPanel = selectedTables[i].getUserTableSettingsPanel(strEPSG);

                DBLayerDefinition layerDefinition = this.createLayerDefinition(selectedTables[i],
                        connectionWithParams, userTableSettingsPanel, strEPSG);

                // Create the layer
                allLayers[i] = QuadriLayerFactory.createQuadriLayer(view.getMapControl(),
                		featureTypes.get(i), userTableSettingsPanel.getWorkingArea(),
                        userTableSettingsPanel.getProjection(),
                        layerDefinition,
                        this.conex);
            } catch (DBException e) {
                allLayers[i] = null;
                e.printStackTrace();
            } catch (FieldNotFoundException e) {
                allLayers[i] = null;
                e.printStackTrace();
            } catch (DriverException e) {
                allLayers[i] = null;
                e.printStackTrace();
            }
        }

        return layerArrayToGroup(allLayers, connectionWithParams.getName());
    }
       
	/**
	 * Builds one binding per table and shows them in a SpatialAttributeWindow. A table whose
	 * binding throws DBException is left out of the window and gets null in the returned list.
	 */
	private ArrayList<FeatureTypeBinding> selectSpatialAttributes(TablesListItem[] tables) 
	{
		QuadriFileDriver driver = 
			(QuadriFileDriver)LayerFactory.getDM().getDriver(QuadriFileDriver.getDriverName());
		
		SpatialAttributeWindow spatialAttributeWindow = new SpatialAttributeWindow();
		ArrayList<FeatureTypeBinding> featureTypes = new ArrayList<FeatureTypeBinding>();
		for (int i = 0; i < tables.length; i++)
		{
			// Adding null first makes set(i) valid and keeps one entry per table even when the
			// binding throws.
			featureTypes.add(null);
			try
			{
				featureTypes.set(i, new FeatureTypeBinding((IQuadriConnection)this.conex, driver, tables[i]));
				spatialAttributeWindow.addFeatureTypeBinding(featureTypes.get(i));
			} catch (DBException ex) {};
		}
		// The window's listener is started only after every successful binding has been added, and
		// before the window is shown.
		spatialAttributeWindow.startListener();
		PluginServices.getMDIManager().addWindow(spatialAttributeWindow);
		return featureTypes;
	}
    
	private DBLayerDefinition createLayerDefinition(TablesListItem item, ConnectionWithParams connectionWithParams,
			UserTableSettingsPanel userTableSettingsPanel, String strEPSG) throws DBException 
	{
        DBLayerDefinition lyrDef = new DBLayerDefinition();
        lyrDef.setName(userTableSettingsPanel.getUserLayerName());
        lyrDef.setSchema(null);
        lyrDef.setTableName(item.getTableName());

        // Without an active SQL filter the clause is set to an empty string rather than left
        // unset.
        if (userTableSettingsPanel.isSqlActive()) {
            String whereClause = userTableSettingsPanel.getWhereClause();
            lyrDef.setWhereClause(whereClause);
        } else {
            lyrDef.setWhereClause("");
        }

        String fidField = userTableSettingsPanel.getIdFieldName();
        String geomField = userTableSettingsPanel.getGeoFieldName();
        // The ID and geometry field names are passed along with the user's field selection, and
        // the result becomes the definition's field list.
        String[] fields = item.getUserSelectedFieldsPanel()
                               .getUserSelectedFields(fidField, geomField);

        lyrDef.setFieldGeometry(geomField);
        lyrDef.setFieldNames(fields);
        lyrDef.setFieldID(fidField);

        // A working area is set only when the user has defined one.
        if (userTableSettingsPanel.getWorkingArea() != null)
            lyrDef.setWorkingArea(userTableSettingsPanel.getWorkingArea());

        lyrDef.setSRID_EPSG(strEPSG);

        lyrDef.setHost(connectionWithParams.getHost());
        // The connection's port must be a numeric string, or parseInt throws
        // NumberFormatException; connections made by createConnection carry 80.
        lyrDef.setPort(Integer.parseInt(connectionWithParams.getPort()));
        lyrDef.setDataBase(connectionWithParams.getDb());
        lyrDef.setUser(connectionWithParams.getUser());
        lyrDef.setPassword(connectionWithParams.getPw());

        return lyrDef;
    }
	
    public void actionPerformed(ActionEvent arg0) {
        Object src = arg0.getSource();
        // Any button event opens the file chooser, and every other source goes to the superclass
        // handler.
        if (src instanceof JButton) {
        	File file = getFile();
        	// If the chooser is cancelled, the connection list and the selection stay unchanged.
        	if (file == null)
        		return;
    		ConnectionWithParams cwp = createConnection(file);
        	if (cwp!=null){
        		// The list is reloaded first so the new connection is among its items when it is
        		// selected.
        		loadVectorialDBDatasourcesCombo();
        		this.getDatasourceComboBox().setSelectedItem(cwp);
        	}
        } else {
            super.actionPerformed(arg0);
        }
    }

	/**
	 * Opens the chooser at the last picked file and offers only the Quadri filter. It returns null
	 * when no file was selected or the chooser was not approved, and lastFile then keeps its
	 * previous value.
	 */
	private File getFile() {
    	JFileChooser jfc = new JFileChooser(lastFile);
    	jfc.removeChoosableFileFilter(jfc.getAcceptAllFileFilter());
    	jfc.addChoosableFileFilter(new QuadriFileFilter());
    	if (jfc.showOpenDialog((Component)PluginServices.getMainFrame()) != JFileChooser.APPROVE_OPTION)
    		return null;
    	
    	File file = jfc.getSelectedFile();
    	if (file != null)
    		lastFile = file;
    	
    	return file;
	}

	private ConnectionWithParams createConnection(File file) {
		try {
			// The file's absolute path serves as host, database and connection name, with empty
			// user and password and a fixed port of 80.
			return SingleVectorialDBConnectionManager.instance().getConnection(
					QuadriFileDriver.getDriverName(), 
					"", "", 				//user & password
					file.getAbsolutePath(), file.getAbsolutePath(), "80", file.getAbsolutePath(),
					true);
		} catch (DBException e) {
			// A failed connection yields null, and actionPerformed then leaves the datasource list
			// untouched.
			return null;
		}	
	}
}
