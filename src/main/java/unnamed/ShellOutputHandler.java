/*
 * Handler that acts only on messages whose what is 1, by telling the Terminal to dispatch output;
 * it ignores every other message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ShellOutputHandler extends Handler {
    final Terminal shell;

    ShellOutputHandler(Terminal terminal) {
        shell = terminal;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1)
            shell.dispatchOutput();
    }


}
