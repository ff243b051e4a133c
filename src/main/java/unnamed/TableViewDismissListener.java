/*
 * Click listener for a dialog that keeps a TableView reference but takes no action in onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.TableView;

public class TableViewDismissListener implements DialogInterface.OnClickListener {
    final TableView tableView;

    public TableViewDismissListener(TableView tableView) {
        this.tableView = tableView;
    }

    public void onClick(DialogInterface dialog, int which) {
    }


}
