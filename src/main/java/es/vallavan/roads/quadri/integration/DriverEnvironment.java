package es.vallavan.roads.quadri.integration;

import com.iver.andami.PluginServices;

import org.apache.log4j.Logger;

/**
 * Clase que provee el entorno para los Drivers 
 *
 */
public class DriverEnvironment {
    /**
     * @return el logger de los plugins.
     */
    public Logger getLogger() {

        return PluginServices.getLogger();
    }


}
