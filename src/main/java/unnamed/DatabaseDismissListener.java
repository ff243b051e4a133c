/*
 * Dialog click listener tied to a DatabaseActivity whose onClick ignores both the dialog and the
 * button and does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.DatabaseActivity;

public class DatabaseDismissListener implements DialogInterface.OnClickListener {
    final DatabaseActivity activity;

    public DatabaseDismissListener(DatabaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }


}
