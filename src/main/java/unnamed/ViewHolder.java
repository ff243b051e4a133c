/*
 * Caches a row's icon and two text views, so DatabaseListAdapter can refill recycled rows without
 * looking them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView name;
	TextView info;
	final DatabaseListAdapter databaseListAdapter;
	
	ViewHolder(DatabaseListAdapter databaseListAdapter){
		this.databaseListAdapter=databaseListAdapter;
	}
}
