/*
 * Click listener for a dialog that keeps a TableView reference but does nothing when onClick is
 * called.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.TableView;

public class TableViewNoopListener implements DialogInterface.OnClickListener {
    final TableView tableView;

    public TableViewNoopListener(TableView tableView) {
        this.tableView = tableView;
    }

    public void onClick(DialogInterface dialog, int which) {

    }


}
