/*
 * Holds one displayed table record: its cell strings by column index, a name, and the position and
 * size used for layout. The no-argument constructor leaves values null, so getValue, setValue and
 * getValues need the sized constructor.
 */
package unnamed;

public class TableRow {
    private float top;
    private String[] values;
    private float left;
    private float width;
    private float height;
    private String name;

    public TableRow() {

    }

    public TableRow(int columnSize) {
        this.values = new String[columnSize];
    }

    public String getName() {
        return name;
    }

    public String getValue(int column) {
        // An out-of-range column returns null instead of throwing; setValue has no such check.
        if (column >= this.values.length || column < 0) {
            return null;
        }
        return this.values[column];
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setValue(int column, String value) {
        this.values[column] = value;
    }

    public void setName(String text) {
        this.name = text;
    }

    public void setTop(float top) {
        this.top = top;
    }

    /**
     * Returns the live array, so writing through it changes the row; TableUpdateListener's
     * arraycopy relies on this.
     */
    public String[] getValues() {
        return this.values;
    }

    public float getTop() {
        return this.top;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
