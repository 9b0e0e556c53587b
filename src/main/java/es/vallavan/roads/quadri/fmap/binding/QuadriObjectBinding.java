/*
 * Holds the common identity of bound objects: a numeric id, a display name, and the connection and
 * driver they were read through. When built with id -1, the constructor asks the driver for the id
 * by name; if that lookup throws a DBException, the id stays -1.
 */
package es.vallavan.roads.quadri.fmap.binding;

import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;

public class QuadriObjectBinding
{

    protected long id;

    protected String name = null;
    
    protected IQuadriConnection connection = null;
    
    protected QuadriFileDriver driver = null;

    public QuadriObjectBinding(IQuadriConnection connection, QuadriFileDriver driver, long id,
            String name)
    {
        this.connection = connection;
        this.driver = driver;
        this.id = id;
        this.name = name;
        
        // If we don't know the id, get it directly from the connection
        if (this.id == -1)
        {
            try
            {
                this.id = driver.getQuadriIdByName(connection, name);
            }
            catch (DBException e)
            {
            }
        }

    }

    public String getName()
    {
        return name;
    }

    public long getId()
    {
        return id;
    }

    public String toString()
    {
        // The string form is the bare name, and is null when no name was given.
        return name;
    }

    /**
     * Gets the connection.
     * @return Returns the connection.
     */
    public IQuadriConnection getConnection()
    {
        return connection;
    }

    /**
     * Gets the driver.
     * @return Returns the driver.
     */
    public QuadriFileDriver getDriver()
    {
        return driver;
    }

}
