/*
 * Runnable that loops forever, reading up to 4096 bytes at a time from the Terminal's input stream
 * into its reader and posting message 1 to its handler after each chunk. An IOException or
 * InterruptedException ends the loop silently.
 */
package unnamed;

import java.io.IOException;

class StreamReaderTask implements Runnable {
	final Terminal shell;

	private byte[] buffer;

	StreamReaderTask(Terminal terminal) {
		shell = terminal;

		buffer = new byte[4096];
	}

	@Override
	public void run() {
		try {
			while (true) {
				int len = shell.inputStream.read(buffer);

				shell.reader.write(buffer, 0, len);

				// notify UI thread output is available
				shell.handler.sendMessage(shell.handler
						.obtainMessage(1));

			}

		} catch (IOException e) {

		} catch (InterruptedException e) {
		}
	}
}
