/*
 * Text-encoded edition operation: the string constructor removes the operation name and one more
 * character from the front and two characters from the end, then parses what is left.
 */
package es.vallavan.roads.quadri.fmap.edition.operations;

import com.hardcode.gdbms.engine.values.StringValue;

public abstract class EditionOperation {
	public EditionOperation(String code)
	{
		code = code.substring(getOperation().length() + 1,code.length()-2);
		parseCode(code);
	}
	
	public EditionOperation()
	{
		
	}
	
	public abstract String getOperation();
	
	public abstract void parseCode(String code);
	
	public abstract StringValue getString();

}
