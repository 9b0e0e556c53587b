/*
 * Runs the shared Quadri driver tests against the Kommune table, expecting these six field names
 * and 14 shapes.
 */
package es.vallavan.roads.quadri.fmap;

public class KommuneFileDriverTest extends QuadriFileDriverTest {

	@Override
	public String[] getFields() {
		String[] fields = new String[] {"QUADRIID", "Assosierte Grunnkrets", "Assosierte Dokumentasjon", 
				"Kommunenummer", "Kommunenavn", "Koordinatsystem"};
		return fields;
	}   
	
	@Override
	public String getTableName() {
		return "Kommune";
	}

	@Override
	public int getShapeCount() {
		return 14;
	}
	

}
