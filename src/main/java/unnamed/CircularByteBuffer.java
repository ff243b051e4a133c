package unnamed;

/**
 * A fixed-size ring buffer between one writer thread and one reader thread. Both sides block on
 * this object's monitor, with read waiting while empty and write waiting while full.
 */
class CircularByteBuffer {

    private byte[] buffer;

    private int count;

    private int readPos;

    final Terminal shell;

    /**
     * Creates a new instance of the buffer with the given buffer size.
     */
    public CircularByteBuffer(Terminal terminal, int bufferSize) {
        this.shell = terminal;

        buffer = new byte[bufferSize];
    }

    /**
     * Returns the number of bytes that can be read from this buffer.
     *
     * @return The number of available bytes.
     */
    public int available() {
        synchronized (this) {
            return count;
        }
    }

    /**
     * Reads at most {@code byteCount} bytes from this buffer.
     *
     * @param buffer    The byte array, in which the data is stored.
     * @param offset    The start offset into {@code buffer}.
     * @param byteCount The maximum number of bytes to read.
     *
     * @return The number of read bytes.
     *
     * @throws IllegalArgumentException If byteCount &lt; 0 || offset + byteCount
     *                                  &gt; buffer.length.
     */
    public int read(byte[] buffer, int offset, int byteCount) throws InterruptedException {
        // Here buffer means the caller's array, not the ring. A negative offset is not rejected.
        if (byteCount + offset > buffer.length) {
            throw new IllegalArgumentException(
                    "length + offset > buffer.length"); //$NON-NLS-1$
        }

        if (byteCount < 0) {
            throw new IllegalArgumentException("length < 0"); //$NON-NLS-1$
        }

        if (byteCount == 0) {
            return 0; // read nothing
        }

        synchronized (this) {
            // if no data available, wait for some

            while (count == 0) {
                // wait for notification that data is available
                this.wait();

            }

            int bufferCapacity = this.buffer.length;

            // Only a full ring can have a writer waiting, so the notify is needed just in that
            // case.
            boolean wasFull = bufferCapacity == count;

            int bytesRead = 0;

            while (byteCount > 0) {
                if (count == 0) {
                    break; // all available bytes have been read
                }

                // Copies up to the end of the array and wraps on the next pass. With capacity 8,
                // readPos 6 and count 4, the first pass copies 2 bytes and the second copies 2
                // from index 0.
                int bytesToRead = Math.min(byteCount, Math.min(
                        bufferCapacity - readPos, count));

                System.arraycopy(this.buffer, readPos, buffer, offset,
                        bytesToRead);

                readPos += bytesToRead;

                // wrap around?
                if (readPos >= bufferCapacity) {
                    readPos = 0;
                }

                count -= bytesToRead;
                byteCount -= bytesToRead;
                offset += bytesToRead;

                bytesRead += bytesToRead;

            }

            if (wasFull) {
                // A plain notify is enough because only one writer is expected to be waiting.
                notify();
            }

            return bytesRead;
        }
    }

    /**
     * Writes a number of bytes to buffer from the given byte array.
     *
     * @param buffer    The byte array.
     * @param offset    The start offset into {@code buffer}.
     * @param byteCount The number of bytes to write.
     *
     * @throws IllegalArgumentException If byteCount &lt; 0 || offset + byteCount
     *                                  &gt; buffer.length.
     */
    public void write(byte[] buffer, int offset, int byteCount) throws InterruptedException {
        if (byteCount + offset > buffer.length) {
            throw new IllegalArgumentException(
                    "length + offset > buffer.length"); //$NON-NLS-1$
        }

        if (byteCount < 0) {
            throw new IllegalArgumentException("length < 0"); //$NON-NLS-1$
        }

        if (byteCount == 0) {
            return; // write nothing
        }

        synchronized (this) {
            int bufferCapacity = this.buffer.length;

            int writePos;

            int bytesToWrite;

            // Only a reader waiting on an empty ring needs waking. Each copied chunk wakes it, so
            // it can drain a full ring while this writer waits for space.
            boolean wasEmpty = 0 == count;

            while (byteCount > 0) {
                // if buffer is full, wait for some space
                while (bufferCapacity == count) {
                    // wait releases the monitor so reads can proceed.
                    wait();

                }

                // The write position is the end of the live data. With capacity 8, readPos 6 and
                // count 4 it is 10, which wraps to 2, leaving 6-2=4 free bytes.
                writePos = readPos + count;

                if (writePos >= bufferCapacity) {
                    // wrap around
                    writePos -= bufferCapacity;
                    bytesToWrite = readPos - writePos;
                } else {
                    // With no wrap, a single copy can reach the end of the array, and the rest
                    // wraps on the next pass.
                    bytesToWrite = bufferCapacity - writePos;
                }

                bytesToWrite = Math.min(bytesToWrite, byteCount);

                System.arraycopy(buffer, offset, this.buffer, writePos,
                        bytesToWrite);

                offset += bytesToWrite;
                count += bytesToWrite;
                byteCount -= bytesToWrite;
                notify();

            }

            if (wasEmpty) {
                notify();
            }
        }
    }

}
