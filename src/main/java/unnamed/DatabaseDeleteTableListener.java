/*
 * Dialog click listener that, whatever button index it receives, calls DatabaseActivity's static
 * helper to drop the table currently selected in the held activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.DatabaseActivity;

public class DatabaseDeleteTableListener implements DialogInterface.OnClickListener {
    final DatabaseActivity activity;

    public DatabaseDeleteTableListener(DatabaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Deletes the selected table.
        DatabaseActivity.deleteSelectedTable(activity);
    }


}
