/*
 * Holds a table's name and its SQL text, fixed at construction and read back through getters.
 */
package unnamed;

public class TableItem {

	private String name;
	private String sql;

	public TableItem(String name, String sql) {
		this.name=name;
		this.sql=sql;
	}

	public String getName(){
		return name;
	}

	public String getSql(){
		return sql;
	}

}
