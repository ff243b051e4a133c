/*
 * Click listener for a dialog that keeps a TableView reference but takes no action in onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.TableView;

public class TableViewCancelListener implements DialogInterface.OnClickListener {
    final TableView tableView;

    public TableViewCancelListener(TableView tableView) {
        this.tableView = tableView;
    }

    public void onClick(DialogInterface dialog, int which) {
    }


}
