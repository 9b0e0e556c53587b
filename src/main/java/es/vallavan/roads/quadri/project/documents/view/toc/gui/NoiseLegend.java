package es.vallavan.roads.quadri.project.documents.view.toc.gui;

import com.hardcode.gdbms.engine.values.ComplexValue;
import com.hardcode.gdbms.engine.values.NullValue;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.core.ISymbol;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.rendering.IInterval;
import com.iver.cit.gvsig.fmap.rendering.VectorialIntervalLegend;

public class NoiseLegend extends VectorialIntervalLegend {

    private FieldName fieldName_ = null;

    /**
     * Constructor con el tipo de shape de la leyenda.
     */
    public NoiseLegend(int shapeType) {
        super(shapeType);
    }

    /**
     * @return Returns the fieldName as String.
     */
    public String getFieldName() {
        return fieldName_.toString();
    }

    /**
     * @return Returns the fieldName.
     */
    public FieldName getFieldName_() {
        return fieldName_;
    }



    /**
     * @param fieldName
     *            The fieldName to set.
     */
    public void setFieldName(FieldName fieldName) {
        this.fieldName_ = fieldName;
        super.setFieldName(fieldName.toString());
    }

    /**
     * Devuelve el de definirlo explicitamente el s’mbolo para esta clase de la
     * tabla de la leyenda o el defaultSymbol de la misma si no esta
     * asignado o no pertenecE a ninguna clase de la tabla.
     *
     * @param feat
     *            feature del recordset.
     *
     * @return FSymbol.
     */
    public ISymbol getSymbolByFeature(IFeature feat) {
        Value field = feat.getAttribute(fieldName_.getPosition());
        if(!fieldName_.isSingle() && !(field instanceof NullValue)){
            field = (Value) ((ComplexValue)field).get(fieldName_.getName());
        }
        IInterval theInterval = getInterval(field);
        FSymbol theSymbol = getSymbolByInterval(theInterval);
        if (theSymbol != null)
            return theSymbol;
        return getDefaultSymbol();
    }
}
