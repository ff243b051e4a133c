/*
 * List item click handler that stores the tapped position as the activity's selected index and
 * then opens the tapped row's context menu, so the selection is set before the menu appears.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.raltador.sqlite.manager.DatabaseActivity;

public class DatabaseItemClickListener implements AdapterView.OnItemClickListener {
    final DatabaseActivity activity;

    public DatabaseItemClickListener(DatabaseActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        DatabaseActivity.setSelectedIndex(activity, pos);
        view.showContextMenu();
    }


}
