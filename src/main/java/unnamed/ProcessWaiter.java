/*
 * Runnable that calls Exec.waitFor with the given process id and logs the returned exit code. It
 * then sends that code, as the what value of an empty message, to the supplied Handler.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import com.raltador.sqlite.manager.Exec;

class ProcessWaiter implements Runnable {

	final Terminal shell;

	final int pid;

	final Handler handler;

	ProcessWaiter(Terminal terminal, int pid, Handler handler) {
		shell = terminal;

		this.pid = pid;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.i("RootManager", "waiting for: " + pid);

		int exit = Exec.waitFor(pid);

		Log.i("RootManager", "Subprocess exited: " + exit);

		// notify UI thread of exit status
		handler.sendEmptyMessage(exit);

	}

}
