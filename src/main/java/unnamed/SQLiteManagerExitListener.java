/*
 * Dialog click listener that finishes the held SQLiteManager activity, whichever button index it
 * receives and whatever dialog it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.SQLiteManager;

public class SQLiteManagerExitListener implements DialogInterface.OnClickListener {
    final SQLiteManager manager;

    public SQLiteManagerExitListener(SQLiteManager manager) {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
        manager.finish();
    }


}
