/*
 * Builds a ContentValues record from the EditTexts in a dialog layout, inserts it into the table
 * that a TableView shows, then reads the new row back and appends it to the view. Each column's
 * EditText is found by using the column index as its view id. Column types and nullability come
 * from the TableView's columnTypes and columnNullable maps. A required column left empty shows a
 * toast and stops the method before any database work. After a successful insert, column widths
 * are widened, the row is placed below the existing content and the view is redrawn.
 */
package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltador.sqlite.manager.R;
import com.raltador.sqlite.manager.TableView;

public class TableInsertListener implements DialogInterface.OnClickListener {
    final TableView tableView;
    /**
     * Dialog content whose child EditTexts carry ids 0, 1, 2 and so on, matching the positions in
     * getColumnNames.
     */
    final LinearLayout layout;

    public TableInsertListener(TableView tableView, LinearLayout layout) {
        this.tableView = tableView;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ContentValues values;
        EditText editText;
        String name;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        values = new ContentValues();
        for (int i = 0; i < TableView.getColumnNames(tableView).length; i++) {
            name = TableView.getColumnNames(tableView)[i];
            // A column is required only when its metadata entry exists and is not the string true;
            // a missing entry counts as nullable.
            String nullable = (String) tableView.columnNullable.get(name);
            boolean isNullable = true;
            if (nullable != null)
                isNullable = "true".equals(nullable);
            // A column with no EditText under its index id is left out of the insert, and so is
            // every blob column.
            editText = (EditText) layout.findViewById(i);
            if (editText != null) {
                Log.e("name", "name=" + name);
                String type = (String) tableView.columnTypes.get(name);
                Log.e("type", "type=" + type);
                if ("blob".equalsIgnoreCase(type)) {
                    // blob columns are skipped
                } else {
                    // Every type other than text, including a null type, gets a numeric input
                    // type.
                    if ("text".equalsIgnoreCase(type)) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    String value = editText.getText().toString();
                    // Required columns must be non-empty. An empty optional field is left out, so
                    // the database fills that column with its default or NULL.
                    if (!isNullable) {
                        if (value == null || "".equals(value)) {
                            Toast.makeText(tableView.getContext(), name + " " + tableView.getContext().getString(R.string.is_null), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        values.put(name, value);
                    } else {
                        if (value != null && !"".equals(value))
                            values.put(name, value);
                    }
                }
            }
        }
        try {
            // If either the path or the table name is null, nothing is inserted and no toast is
            // shown.
            if (TableView.getDatabasePath(tableView) != null && TableView.getTableName(tableView) != null) {
                SQLiteDatabase insertDb = SQLiteDatabase.openDatabase(TableView.getDatabasePath(tableView), null, SQLiteDatabase.OPEN_READWRITE);
                // insert returns the new rowid, or -1 on error, so only a positive result leads to
                // the reload.
                long result = insertDb.insert(TableView.getTableName(tableView), null, values);
                // The insert connection is closed at once. The reload opens a second connection
                // held in db, so that finally can close it along with the cursor.
                insertDb.close();
                if (result > 0) {
                    // reload the inserted row to append it to the view
                    db = SQLiteDatabase.openDatabase(TableView.getDatabasePath(tableView), null, SQLiteDatabase.OPEN_READWRITE);
                    // The returned rowid is used as the _id value; a result of 7, for example,
                    // gives the selection _id=7.
                    cursor = db.query(TableView.getTableName(tableView), null, "_id=" + result, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int rowCount = cursor.getCount();
                        int columnCount = cursor.getColumnCount();
                        // The query usually returns a single row, but the loop appends every row
                        // that matched.
                        for (int row = 0; row < rowCount; row++) {
                            TableRow record = new TableRow(columnCount);
                            for (int column = 0; column < columnCount; column++) {
                                name = cursor.getColumnName(column);
                                String value;
                                // Blob cells show the binary_array string instead of their
                                // contents. This type check is case-sensitive, while the input
                                // loop above ignores case.
                                if ("blob".equals(tableView.columnTypes.get(name))) {
                                    value = tableView.getContext().getString(R.string.binary_array);
                                } else {
                                    value = cursor.getString(column);
                                }
                                // The record gets a name only when the first column is _id.
                                // TableUpdateListener builds its _id selection from this name.
                                if (column == 0 && (name != null && "_id".equals(name))) {
                                    record.setName(value);
                                }
                                if (value == null) {
                                    value = "";
                                }
                                // A column's width grows to the text width plus 10 and never
                                // shrinks; text measuring 55 raises a width of 60 to 65.
                                float width = TableView.getPaint(tableView).measureText(value) + 10.0F;
                                if (width > TableView.getColumnWidths(tableView)[column]) {
                                    TableView.getColumnWidths(tableView)[column] = width;
                                }
                                record.setValue(column, value);
                            }
                            record.setLeft(0.0F);
                            // The new row starts at the current content height, so it lands below
                            // every existing row. The content height then grows by that same row
                            // height.
                            record.setTop(TableView.getContentHeight(tableView));
                            record.setHeight(TableView.getTextHeight(tableView) + TableView.getCellPadding(tableView) + TableView.getRowSpacing(tableView));
                            record.setWidth(TableView.getContentWidth(tableView));
                            TableView.getRows(tableView).add(record);
                            TableView.addToContentHeight(tableView, TableView.getTextHeight(tableView) + TableView.getCellPadding(tableView) + TableView.getRowSpacing(tableView));
                            cursor.moveToNext();
                        }
                    }
                    // The view is redrawn even when the cursor returned no row.
                    tableView.invalidate();
                } else {
                    Toast.makeText(tableView.getContext(), R.string.failed_to_add_a_records, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {

            // A failure of the open or the reload ends up with the same toast as a failed insert.
            Toast.makeText(tableView.getContext(), R.string.failed_to_add_a_records, Toast.LENGTH_SHORT).show();
            Log.e("TableView", "TableView", e);

        } finally {
            // Closing in finally releases the reload cursor and connection even when the query or
            // the row building throws.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }


}
