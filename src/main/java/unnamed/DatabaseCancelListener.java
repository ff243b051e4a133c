/*
 * Click listener for a dialog that keeps a DatabaseActivity reference but takes no action in
 * onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.DatabaseActivity;

public class DatabaseCancelListener implements DialogInterface.OnClickListener {
    final DatabaseActivity activity;

    public DatabaseCancelListener(DatabaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }


}
