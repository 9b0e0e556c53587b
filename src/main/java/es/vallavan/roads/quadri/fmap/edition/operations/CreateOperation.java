/*
 * Edition operation that links two node ids: getString writes them as CREATE(first,second), and
 * parseCode reads them back from a comma-separated pair.
 */
package es.vallavan.roads.quadri.fmap.edition.operations;

import com.hardcode.gdbms.engine.values.StringValue;
import com.hardcode.gdbms.engine.values.ValueFactory;

public class CreateOperation extends EditionOperation{
	public static final String OP_CODE = "CREATE";
	// No initializers: they would run after the superclass constructor and erase the parsed nodes
	private Long node1;
	private Long node2;
	public CreateOperation(String code) {
		super(code);
	}
	
	public CreateOperation(long firstNode,long secondNode) {
		node1 = firstNode;
		node2 = secondNode;
	}

	public StringValue getString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE(");
		buffer.append(node1 + "," +  node2);
		buffer.append(")");
		return ValueFactory.createValue(buffer.toString());
	}

	/**
	 * Only the first two comma-separated parts are read, so "12,34" gives nodes 12 and 34; fewer
	 * than two parts, or a part that is not a number, makes this throw.
	 */
	public void parseCode(String code) {
		String[] nodes = code.split(",");
		node1 = Long.valueOf(nodes[0]);
		node2 = Long.valueOf(nodes[1]);
		
	}

	public String getOperation() {
		return OP_CODE;
	}
	

}
