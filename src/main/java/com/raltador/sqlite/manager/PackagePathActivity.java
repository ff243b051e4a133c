/*
 * Shows the .db files found in the directory of a path passed in the PackagePathInfo extra, headed
 * by the package name, or the file name when there is none, the directory and, for entries in the
 * data directory, the app's icon. onCreate does all the work in one pass; code outside the class
 * writes selectedIndex through the static setter.
 */
package com.raltador.sqlite.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseEntry;
import unnamed.DatabaseListAdapter;
import unnamed.PackagePathItemClickListener;

public class PackagePathActivity extends Activity {

	private String packagePath;
	private List items;
	private DatabaseListAdapter adapter;
	private ListView packageList;
	private TextView headerText;
	private TextView downText;
	private int selectedIndex;
	private ImageView iconView;
	private DatabaseEntry packageInfo;
	
	private void openItem() {
	}

	private void deleteItem() {
	}

	
	/**
	 * Static so code outside the activity can set the private index; returns the index it stored.
	 */
	public static int setSelectedIndex(PackagePathActivity packagepathactivity,
			int index) {
		packagepathactivity.selectedIndex = index;
		return index;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			openItem();
			break;
		case 5:
			deleteItem();
			break;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.packagelayout);

		Intent i = getIntent();
		packagePath = i.getStringExtra("PackagePathInfo");
		if (packagePath != null) {
			packageInfo = new DatabaseEntry(packagePath);
			packageList = (ListView) findViewById(R.id.packageDatabaseList);
			items = new ArrayList();
			// the database files in the folder of the given one
			File[] files = packageInfo.getDirectory() == null ? null
					: new File(packageInfo.getDirectory()).listFiles();
			// listFiles gives null when the directory cannot be read or is not a directory, and
			// getDirectory may be null, so the null check in the loop guard yields an empty list
			// instead of a crash. The suffix test is case-sensitive: app.DB is skipped.
			for (int f = 0; files != null && f < files.length; f++) {
				if (files[f].getName().endsWith(".db")) {
					items.add(new DatabaseEntry(files[f].getPath()));
				}
			}
			adapter = new DatabaseListAdapter(this);
			adapter.setItems(items);
			packageList.setAdapter(adapter);
			packageList.setOnItemClickListener(new PackagePathItemClickListener(this));
			registerForContextMenu(packageList);

			headerText = (TextView) findViewById(R.id.headerText);
			downText = (TextView) findViewById(R.id.downText);
			iconView = (ImageView) findViewById(R.id.iconImage);

			// Falls back to the file name when no package name is known.
			headerText.setText(packageInfo.getPackageName() != null ? packageInfo
					.getPackageName() : packageInfo.getFileName());
			downText.setText(packageInfo.getDirectory());
			// Only entries in the data directory look up an icon; a package the PackageManager
			// does not know throws NameNotFoundException, which is printed and leaves the layout's
			// own image in place.
			if (packageInfo.isInDataDir()) {
				try {
					Drawable dr = getPackageManager().getApplicationIcon(
							packageInfo.getPackageName());
					if (dr != null) {
						iconView.setImageDrawable(dr);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
