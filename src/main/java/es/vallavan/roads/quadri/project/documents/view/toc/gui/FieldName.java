package es.vallavan.roads.quadri.project.documents.view.toc.gui;

/**
 * Contiene la informaci—n del nombre de un campo de atributos.
 */
public class FieldName {

    /**
     * @return el nombre del atributo.
     */
    public String getName() {
        return name;
    }

    /**
     * Obtiene el nombre del atributo simple padre.
     *
     * @return el nombre del atributo simple padre, o <code>null</code>
     *         si este atributo es simple.
     */
    public String getParentName() {
        return parentName;
    }

    private String name = null;
    private boolean isSingle = true;
    private String parentName = null;
    private int position;

    /**
     * Construye una instancia del campo de tipo <b>simple</b>.
     *
     * @param position
     * @param name
     */
    public FieldName(int position, String name) {
        this.name = name;
        this.position = position;
    }

    /**
     * Construye una instancia del campo de tipo <b>complejo</b>.
     *
     * @param position
     * @param name
     * @param parentName
     */
    public FieldName(int position, String name, String parentName) {
        this.parentName = parentName;
        this.name = name;
        this.isSingle = false;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Indica si se refiere a un atributo simple.
     *
     * @return <code>true</code> si este atributo es simple.
     */
    public boolean isSingle() {
        return isSingle;
    }

    /**
     * Devuelve el nombre en formato <b>complejo</b> como <i>parent.name</i>.
     * Si es simple, sólo el nombre del campo.
     */
    public String toString() {
        if (isSingle)
            return name;
        return parentName + "." + name;
    }

}
