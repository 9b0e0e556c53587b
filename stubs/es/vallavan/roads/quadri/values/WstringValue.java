// Replacement of the Quadri client library: a WSTRING_T attribute value.
package es.vallavan.roads.quadri.values;

public class WstringValue extends StringValue {
}
