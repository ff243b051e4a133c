/*
 * Click listener for a dialog that keeps a SQLiteManager reference but takes no action in onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.SQLiteManager;

public class SQLiteManagerCancelListener implements DialogInterface.OnClickListener {
    final SQLiteManager manager;

    public SQLiteManagerCancelListener(SQLiteManager manager) {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
    }


}
