package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.SQLiteManager;

public class SQLiteManagerRefreshListener implements DialogInterface.OnClickListener {
    final SQLiteManager manager;

    public SQLiteManagerRefreshListener(SQLiteManager manager) {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Removes the selected database, despite the class name.
        SQLiteManager.removeSelectedDatabase(manager);
    }


}
