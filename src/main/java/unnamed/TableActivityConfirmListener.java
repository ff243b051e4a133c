/*
 * Dialog click listener that gets the TableView from the held TableActivity and tells it to delete
 * its selected record, for any button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.TableActivity;

public class TableActivityConfirmListener implements DialogInterface.OnClickListener {
    final TableActivity activity;

    public TableActivityConfirmListener(TableActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        TableActivity.getTableView(activity).deleteSelectedRecord();
    }


}
