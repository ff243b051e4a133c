/*
 * Android Handler bound to a Terminal that discards every message it receives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler {
	final Terminal shell;

	EmptyMessageHandler(Terminal terminal) {
		shell = terminal;
	}

	public void handleMessage(Message msg) {
	}
}
