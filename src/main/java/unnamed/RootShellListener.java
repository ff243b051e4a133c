/*
 * Dialog click listener that, for any button, writes the text su followed by a carriage return to
 * the shell obtained from the held SQLiteManager.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.SQLiteManager;

public class RootShellListener implements DialogInterface.OnClickListener {
    final SQLiteManager manager;

    public RootShellListener(SQLiteManager manager) {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
        SQLiteManager.getShell(manager).write("su\r");
    }


}
