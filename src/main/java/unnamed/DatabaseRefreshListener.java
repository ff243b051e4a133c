package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.DatabaseActivity;

public class DatabaseRefreshListener implements DialogInterface.OnClickListener {
    final DatabaseActivity activity;

    public DatabaseRefreshListener(DatabaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Deletes the selected table, despite the listener's name.
        DatabaseActivity.deleteSelectedTable(activity);
    }


}
