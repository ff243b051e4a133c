/*
 * Dialog click listener that calls clearAllRecords on the held TableView for any button index,
 * ignoring the dialog argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.TableView;

public class TableViewClearListener implements DialogInterface.OnClickListener {
    final TableView tableView;

    public TableViewClearListener(TableView tableView) {
        this.tableView = tableView;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Clears every record in the view.
        tableView.clearAllRecords();
    }


}
