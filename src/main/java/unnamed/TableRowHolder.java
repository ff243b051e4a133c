/*
 * Caches the label TextView of a recycled list row, linked to its adapter.
 */
package unnamed;

import android.widget.TextView;

class TableRowHolder {

    final TableListAdapter adapter;

    TextView label;

    TableRowHolder(TableListAdapter adapter) {
        this.adapter = adapter;
    }


}
