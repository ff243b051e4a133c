/*
 * List item click handler that stores the tapped position as the SQLiteManager's selected index
 * and then opens the tapped row's context menu, so the selection is set before the menu appears.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.raltador.sqlite.manager.SQLiteManager;

public class SQLiteManagerItemClickListener implements AdapterView.OnItemClickListener {
    final SQLiteManager manager;

    public SQLiteManagerItemClickListener(SQLiteManager manager) {
        this.manager = manager;
    }

    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        SQLiteManager.setSelectedIndex(manager, pos);
        view.showContextMenu();
    }


}
