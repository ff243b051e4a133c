/*
 * Tests the byte ring buffer: reads and writes must wrap past its end in order, and a reader
 * blocked on an empty buffer must get data written later from another thread.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CircularByteBufferTest {

	@Test
	public void writesAndReadsWrapAroundTheEndInOrder() throws InterruptedException {
		CircularByteBuffer buffer = new CircularByteBuffer(null, 8);
		byte[] out = new byte[8];
		// After 4 of 6 bytes are read, 2 remain; 6 more bring the total to the capacity of 8.
		buffer.write(new byte[] {1, 2, 3, 4, 5, 6}, 0, 6);
		assertEquals(4, buffer.read(out, 0, 4));

		buffer.write(new byte[] {7, 8, 9, 10, 11, 12}, 0, 6);

		assertEquals(8, buffer.available());
		assertEquals(8, buffer.read(out, 0, 8));
		assertArrayEquals(new byte[] {5, 6, 7, 8, 9, 10, 11, 12}, out);
		assertEquals(0, buffer.available());
	}

	@Test(timeout = 10000)
	public void aWriteLongerThanTheRingWakesTheReaderThatWaits() throws Exception {
		CircularByteBuffer buffer = new CircularByteBuffer(null, 8);
		byte[] in = new byte[20];
		byte[] out = new byte[20];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) i;
		}
		Thread reader = new Thread(() -> {
			try {
				for (int n = 0; n < out.length; ) {
					// read may return fewer bytes than asked, so the loop adds up n until all 20
					// have arrived.
					n += buffer.read(out, n, out.length - n);
				}
			} catch (InterruptedException e) {
			}
		});
		reader.start();
		// Waits until the reader is blocked, so the data must reach a reader that is already
		// waiting.
		while (reader.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}

		buffer.write(in, 0, in.length);
		reader.join();

		assertArrayEquals(in, out);
	}
}
