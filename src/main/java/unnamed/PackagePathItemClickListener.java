/*
 * List item click handler that stores the tapped position as the PackagePathActivity's selected
 * index and then opens the tapped row's context menu, so the selection is set before the menu
 * appears.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.raltador.sqlite.manager.PackagePathActivity;

public class PackagePathItemClickListener implements AdapterView.OnItemClickListener {
    final PackagePathActivity activity;

    public PackagePathItemClickListener(PackagePathActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        PackagePathActivity.setSelectedIndex(activity, pos);
        view.showContextMenu();
    }


}
