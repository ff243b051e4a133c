/*
 * List adapter that shows each TableItem's name in a row inflated from the tablerow layout.
 * setItems must be called before the list is used, because getCount and getView read the list
 * without a null check. setItems and removeItem both notify observers so the list redraws. Each
 * recycled row view keeps a TableRowHolder in its tag, so the label lookup happens once per view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltador.sqlite.manager.R;

import java.util.List;

public class TableListAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private Context context;

    public TableListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List data) {
        this.items = data;
        this.notifyDataSetChanged();
    }

    /**
     * The item is removed by equals. An item that is not in the list leaves it unchanged, but
     * observers are still notified.
     */
    public void removeItem(TableItem adapterItem) {
        this.items.remove(adapterItem);
        this.notifyDataSetChanged();

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when an earlier item is removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TableRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tablerow, null);
            holder = new TableRowHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.tableName);
            convertView.setTag(holder);
        } else {
            // Reuse the holder of the recycled row
            holder = (TableRowHolder) convertView.getTag();
        }

        TableItem item = (TableItem) items.get(position);
        if (item != null) {
            holder.label.setText(item.getName());
        }
        return convertView;
    }

}
