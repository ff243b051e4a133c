/*
 * Dialog click listener that, whatever button index it receives, calls SQLiteManager's static
 * helper to remove the database currently selected in the held manager.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.SQLiteManager;

public class SQLiteManagerDeleteListener implements DialogInterface.OnClickListener {
    final SQLiteManager manager;

    public SQLiteManagerDeleteListener(SQLiteManager manager) {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Removes the selected database.
        SQLiteManager.removeSelectedDatabase(manager);
    }


}
