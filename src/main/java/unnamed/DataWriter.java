/*
 * Declares a sink that takes count bytes of buffer starting at offset.
 */
package unnamed;

public interface DataWriter {

    public void write(byte[] buffer, int offset, int count);
}
