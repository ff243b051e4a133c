package unnamed;

import android.content.DialogInterface;

import com.raltador.sqlite.manager.TableView;

public class TableViewReloadListener implements DialogInterface.OnClickListener {
    final TableView tableView;

    public TableViewReloadListener(TableView tableView) {
        this.tableView = tableView;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Clears every record in the view, despite the class name.
        tableView.clearAllRecords();
    }


}
