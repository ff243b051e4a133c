/*
 * Feeds a list view with one row per database entry. setItems supplies the list and refreshes the
 * view. getView then builds or reuses a row, using a ViewHolder kept in the row's tag to cache its
 * views. It fills the row with the entry's file name, its full path and an icon. Entries in an
 * app's data directory show that app's icon from the package manager; others show the bundled
 * default. items starts null, so setItems must be called before any count or item lookup.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltador.sqlite.manager.R;

import java.util.List;

public class DatabaseListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List items;
	
	
	public DatabaseListAdapter(Context context) {
		this.context=context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public void setItems(List items) {
		this.items=items;
		notifyDataSetChanged();
	}

	
	public void removeItem(DatabaseEntry entry){
		// DatabaseEntry does not override equals, so only the very same instance is removed.
		this.items.remove(entry);
		notifyDataSetChanged();
	}
		
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift after removeItem drops an earlier entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder holder;
		
		
		// Only a fresh row is inflated and searched for its views; a recycled convertView already
		// carries its holder in its tag.
		if (view==null){
			
			view= inflater.inflate(R.layout.sqliterow, null);
			holder = new ViewHolder(this);
			holder.icon=(ImageView) view.findViewById(R.id.appIconImage);
			holder.name=(TextView)view.findViewById(R.id.appDatabaseName);
			holder.info=(TextView)view.findViewById(R.id.appDatabaseInfo);
			view.setTag(holder);
	
		} else {
			holder =(ViewHolder) view.getTag();
		}
			
		DatabaseEntry entry=(DatabaseEntry) items.get(position);
			
		if(entry!=null){
			
			if (entry.isInDataDir()){
				Drawable d;
				try {
					d = context.getPackageManager().getApplicationIcon(entry.getPackageName());
					holder.icon.setImageDrawable(d);
				} catch (PackageManager.NameNotFoundException e) {
					holder.icon.setImageDrawable(context.getApplicationContext().getResources().getDrawable( R.drawable.icon) );
				}	
			} else {
				holder.icon.setImageDrawable(context.getApplicationContext().getResources().getDrawable( R.drawable.icon) );
			}
			
			holder.name.setText(entry.getFileName());
			holder.info.setText(entry.getPath());	
		}
		
		return view;
	}
	
	
	

}
