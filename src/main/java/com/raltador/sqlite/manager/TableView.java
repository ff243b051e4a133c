/*
 * Shows one SQLite table as a grid with a header of column names, and lets the user select, add,
 * edit, delete and clear records. The constructor calls loadRecords, which opens the database,
 * queries every row, fills columnNames and columnWidths, then calls parseTableDefinition to fill
 * the type, nullability and primary-key fields before building TableRow objects with precomputed
 * tops. onDraw paints the header and rows from that state, offset by scrollX and scrollY.
 * onTouchEvent changes those offsets on drags, and on a tap calls selectRowAt. The selected row
 * then drives the edit, delete and clear methods, whose dialogs pass their input layouts to
 * listener classes.
 */
package com.raltador.sqlite.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CanvasOffsetHelper;
import unnamed.DisplayInfo;
import unnamed.TableInsertListener;
import unnamed.TableRow;
import unnamed.TableUpdateListener;
import unnamed.TableViewCancelListener;
import unnamed.TableViewClearListener;
import unnamed.TableViewDismissListener;
import unnamed.TableViewNoopListener;

public class TableView extends View{

    /**
     * Maps each column name, in its original case, to the first word of its definition, lowercased
     * and with any size suffix removed. Columns that parseTableDefinition cannot find get no
     * entry.
     */
    public Map columnTypes = new HashMap();
    /**
     * Values are the strings "true" or "false", not Booleans, keyed like columnTypes.
     */
    public Map columnNullable = new HashMap();
    /**
     * Set by parseTableDefinition when a column's definition fragment contains "primary key".
     */
    private String primaryKeyColumn;
    private boolean hasPrimaryKey;
    
    private String tableName;
    private String databasePath;
    /**
     * parseTableDefinition overwrites this with the lowercased text between the first "(" and the
     * last ")".
     */
    private String tableDefinition;
    private Paint paint = new Paint();  
    /**
     * Where the current gesture started; ACTION_UP compares against it to tell a tap from a drag.
     */
    private float touchDownX = 0;  
    private float touchDownY = 0;  
    /**
     * Position of the previous touch event, so each ACTION_MOVE scrolls only by the increment
     * since then.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * Offsets in content pixels, clamped in onTouchEvent; onDraw translates by their negatives.
     */
    private float scrollX;
    private float scrollY;
    /**
     * Sum of the column widths, raised to at least the display width by loadRecords.
     */
    private float contentWidth = 0;  
    /**
     * The header band plus every row's height; row tops are assigned from this running total.
     */
    private float contentHeight = 0;
    /**
     * Recomputed on every draw as display height minus headerHeight; it is 0 until the first
     * onDraw.
     */
    private float visibleHeight = 0;
    /**
     * Both are 6 pixels; each row is textHeight + cellPadding + rowSpacing tall.
     */
    private float rowSpacing = 3f*2.0f;
    private float cellPadding = 3f*2.0f;
    private float headerHeight = 0;
    
    // Empty until a load succeeds, so a table that cannot be queried still draws.
    private String[] columnNames = new String[0];
    /**
     * Parallel to columnNames; each entry is the widest measured text in that column plus 10
     * pixels.
     */
    private float[] columnWidths = new float[0];
    /**
     * Font line height (bottom minus top of the paint's metrics), reused for header and row
     * sizing.
     */
    private float textHeight;
    /**
     * TableRow objects in cursor order with ascending tops, which the onDraw loop relies on to
     * stop early.
     */
    private List rows;
    /**
     * Starts at 0, so the first row is highlighted before any tap. A tap that hits no row leaves
     * this unchanged while selectedRow becomes null.
     */
    private int selectedIndex = 0;
    /**
     * Target of the edit, delete and clear actions. It is null after a tap that hits no row.
     */
    private TableRow selectedRow = null;
    /**
     * Only a loop variable for onDraw.
     */
    private TableRow currentRow;
    
    /**
     * The view is usable right after construction, because records and column metadata are loaded
     * here.
     */
    public TableView(Context context,String tableName,String tableDefinition,String databasePath) {
        super(context);
        this.tableName=tableName;
        this.tableDefinition = tableDefinition;
        this.databasePath=databasePath;
        this.loadRecords(getContext().getResources().getConfiguration().orientation);
    }

    // Accessors used by the dialog listeners
    public static float addToContentHeight(TableView view, float delta){
        return view.contentHeight += delta;
    }

    /**
     * Returns the array field itself, so changes by a caller show in the next draw.
     */
    public static String[] getColumnNames(TableView view){
        return view.columnNames;
    }

    public static String getDatabasePath(TableView view){
        return view.databasePath;
    }

    public static String getTableName(TableView view){
        return view.tableName;
    }

    public static Paint getPaint(TableView view){
        return view.paint;
    }

    public static float[] getColumnWidths(TableView view){
        return view.columnWidths;
    }

    public static float getContentHeight(TableView view){
        return view.contentHeight;
    }

    public static float getTextHeight(TableView view){
        return view.textHeight;
    }

    public static float getCellPadding(TableView view){
        return view.cellPadding;
    }

    public static float getRowSpacing(TableView view){
        return view.rowSpacing;
    }

    public static float getContentWidth(TableView view){
        return view.contentWidth;
    }

    /**
     * Returns the live list that onDraw and selectRowAt read.
     */
    public static List getRows(TableView view){
        return view.rows;
    }

    public static TableRow getSelectedRow(TableView view){
        return view.selectedRow;
    }
    
    /**
     * Needs columnNames filled first, since it searches the definition for each name. Example:
     * "create table t (_id integer primary key, name varchar(20) not null)" is cut to the column
     * list. For "name", the fragment runs to the end ("name varchar(20) not null"), the name is
     * removed ("varchar(20) not null"), the first word is "varchar(20)" and becomes "varchar", and
     * nullable is "false". For "_id", the fragment stops at the comma, the type is "integer", and
     * the column becomes the primary key.
     */
    private void parseTableDefinition(){
        if(tableDefinition != null && !"".equals(tableDefinition)){
            // The definition is lowercased as a whole, and lowercased column names are then looked
            // up in it by plain substring search, so the first occurrence of a name wins.
            tableDefinition = tableDefinition.toLowerCase();
            int start = tableDefinition.indexOf("(");
            if(start >= 0){
                tableDefinition = tableDefinition.substring(start + 1);
            }
            int end = tableDefinition.lastIndexOf(")");
            if(end >= 0){
                tableDefinition = tableDefinition.substring(0, end);
            }
            for(int i = 0; i < columnNames.length; i++){
                String columnName = columnNames[i].toLowerCase();
                int columnNamePos = tableDefinition.indexOf(columnName);
                if(columnNamePos >= 0){
                    String typeDefinition = tableDefinition.substring(columnNamePos);
                    int nextTypeDefinitionPos = typeDefinition.indexOf(",");
                    // The last column has no comma after it, so its definition runs to the end.
                    if(nextTypeDefinitionPos < 0){
                        nextTypeDefinitionPos = typeDefinition.length();
                    }
                    // A zero position would leave an empty fragment, so nothing is recorded for
                    // that column.
                    if(nextTypeDefinitionPos > 0){
                        typeDefinition = typeDefinition.substring(0, nextTypeDefinitionPos);
                        // replace removes every occurrence of the name in the fragment, not only
                        // the leading one.
                        typeDefinition = typeDefinition.replace(columnName, "").trim();
                        // The type is the first word after the name; a fragment without a space is
                        // taken whole.
                        int actualTypePos = typeDefinition.indexOf(" ");
                        String typeName = typeDefinition;
                        if(actualTypePos > 0){
                            typeName = typeDefinition.substring(0, actualTypePos);
                        }
                        // strip a size suffix such as "(20)"
                        int extraStuffPos = typeName.indexOf("(");
                        if(extraStuffPos >= 0){
                            typeName = typeName.substring(0, extraStuffPos);
                        }
                        // The stored type is lowercased, which is why loadRecords can compare it
                        // with "blob" using equals.
                        columnTypes.put(columnNames[i], typeName);
                        if(typeDefinition.indexOf("primary key") >= 0){
                            primaryKeyColumn = columnNames[i];
                            hasPrimaryKey = true;
                        }
                        if(typeDefinition.indexOf("not null") >= 0){
                            columnNullable.put(columnNames[i], "false");
                        }else{
                            columnNullable.put(columnNames[i], "true");
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Converts the tap's y to content coordinates by adding scrollY, then looks for the first row
     * whose span [top, top + height] contains it; x is ignored. Example with textHeight 20: the
     * header band is 28, so row 0 spans 28 to 60. A tap at y=40 with scrollY 0 selects row 0, and
     * with scrollY 32 it gives 72, which falls in row 1.
     */
    private void selectRowAt(float x, float y){
        for(int i = 0; i < rows.size(); i++){
            // Each candidate is stored before it is tested and cleared if it misses, so afterwards
            // selectedRow is the hit row or null. With an empty list the loop does not run and
            // selectedRow keeps its previous value.
            selectedRow = (TableRow) rows.get(i);
            if(selectedRow.getTop() <= (scrollY +  y) &&
                    (selectedRow.getTop() + selectedRow.getHeight()) >= (scrollY +  y)){
                selectedIndex = i;
                // Redraws so the highlight moves to the new index, then opens this view's context
                // menu for the chosen row.
                invalidate();
                showContextMenu();
                break;
            }
            selectedRow = null;
        }
    }
    
    /**
     * Rebuilds everything from scratch on each call. Any exception is logged and leaves whatever
     * rows and widths were built so far. The finally block closes the cursor and database either
     * way, and the view is always invalidated.
     */
    public void loadRecords(int orientation){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try{
            rows = new ArrayList();
            textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
            contentHeight = 0.0f;
            contentWidth = 0.0f;
            int columnCount = 0;
            // With any of the three fields null, no query runs: the previous column arrays stay
            // and only the width floor below applies.
            if(tableName != null && databasePath != null && tableDefinition != null){
                db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);//open database
                cursor = db.query(tableName, null, null,null, null, null, null);
                if (cursor != null) {
                    columnCount = cursor.getColumnCount();
                    columnNames = new String[columnCount];
                    columnWidths = new float[columnCount];
                    for (int i = 0; i < columnCount; i++) {
                        String columnName = cursor.getColumnName(i);
                        columnNames[i] = columnName == null? "": columnName;
                        // The 10-pixel margin leaves room for the divider that onDraw draws 5
                        // pixels before each column's right edge.
                        columnWidths[i] = paint.measureText(columnName) + 10.0f;
                    }
                    // Must follow the name loop, because it looks up columnNames.
                    parseTableDefinition();
                    // Header band: 2 + textHeight + cellPadding, so the first row's top sits below
                    // the header.
                    contentHeight = 2.0f + textHeight + cellPadding;
                }
                // moveToFirst returns false on an empty table, so no rows are built and only the
                // header remains.
                if (cursor != null && cursor.moveToFirst()) {
                    int count = cursor.getCount();  
                    for (int i = 0; i < count; i++) { 
                        TableRow row = new TableRow(columnCount);
                        for (int j = 0; j < columnCount; j++) {
                            String columnName = cursor.getColumnName(j);
                            // Columns missing from the definition get a null type here and are
                            // read as strings.
                            String columnType = (String)columnTypes.get(columnName);
                            String data = "";
                            // Blob cells show a localized placeholder instead of their bytes, and
                            // the width is measured on that placeholder.
                            if("blob".equals(columnType)){
                                data = getContext().getString(R.string.binary_array);
                            }else{
                                data = cursor.getString(j);
                            }
                            // Only when the first column is "_id" does a row get a name. That name
                            // is the key used by delete and edit. It is set before null values
                            // become "", so a null _id leaves the name null.
                            if(j == 0 && columnName != null && "_id".equals(columnName)){
                                row.setName(data);
                            }
                            data = data == null? "": data;
                            float textLayoutWidth = paint.measureText(data)+ 10.0f;
                            if(textLayoutWidth > columnWidths[j]){
                                columnWidths[j] = textLayoutWidth;
                            }
                            row.setValue(j, data);
                        } 
                        // Rows are stacked: with textHeight 20 each is 32 tall, so tops run 28,
                        // 60, 92 and so on.
                        row.setLeft(0.0f);
                        row.setTop(contentHeight);
                        row.setHeight(textHeight + cellPadding+ rowSpacing); 
                        row.setWidth(contentWidth); 
                        rows.add(row);
                        contentHeight +=  (textHeight + cellPadding + rowSpacing); 
                        cursor.moveToNext();  
                    }
                }
            }
            // Summed only after all rows are measured, so the widths include the widest cell.
            for(int i = 0; i < columnWidths.length; i++){
                contentWidth += columnWidths[i];
            }
            // The floor keeps contentWidth - display width at zero or above, so the horizontal
            // clamp in onTouchEvent has a valid upper bound.
            if(contentWidth < DisplayInfo.getWidth()){
                contentWidth = DisplayInfo.getWidth();
            }
        }catch(Exception e){
            Log.e("TableView", "initView", e);
        }finally{
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
            if (db != null && db.isOpen()){
                db.close();
            }
        }
        invalidate(); 
    }
    
    private boolean isNullOrEmpty(String value){
        return value == null || "".equals(value);
    }
    
    /**
     * Deletes the database row whose _id equals the selected row's name, passed as a bound
     * argument. The row leaves the list only if the database reports at least one deleted row.
     */
    public void deleteSelectedRecord(){
        if(selectedRow == null){
            return;
        }
        // Rows without a name, which come from tables whose first column is not "_id", cannot be
        // targeted, so the user gets a toast instead.
        if(!isNullOrEmpty(selectedRow.getName())){
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
                int result = db.delete(tableName, "_id=?", new String[]{selectedRow.getName()});   
                if(result > 0){
                    rows.remove(selectedRow);
                }
                invalidate();
            } catch (Exception e) {
                Log.e("Exception", "Exception deleteRecord", e);
            } finally {
                if(db != null){
                    db.close();
                }
            }
        }else{
            Toast.makeText(getContext(), R.string.can_not_deleted_this_record, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Requires a selected, named row, so clearing is offered only for tables keyed by "_id". Only
     * rows with _id greater than zero are deleted.
     */
    public void clearAllRecords(){
        if(selectedRow == null){
            return;
        }
        if(!isNullOrEmpty(selectedRow.getName())){
            if(tableName != null && databasePath != null){
                try {
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
                    int result = db.delete(tableName, "_id>0", null);   
                    db.close();
                    // The list and sizes are reset only when something was deleted; they stay at
                    // zero until loadRecords runs again.
                    if(result > 0){
                        rows.clear();
                        contentWidth = 0;
                        contentHeight = 0;
                        invalidate();
                        Toast.makeText(getContext(), R.string.successfully_clear_all_the_records, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("TableView", "TableView clearRecord", e);
                    Toast.makeText(getContext(), R.string.Failed_to_clear_all_the_records, Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getContext(), R.string.can_not_clear_all_the_records, Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getContext(), R.string.can_not_clear_all_the_records, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Builds one label and one input per editable column. The "_id" column is skipped because the
     * database supplies it, and blob columns are skipped because they cannot be typed in.
     */
    public void showAddRecordDialog(){
        LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.recordlayout, null);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.id_recordlayout);
        for(int i = 0; i < columnNames.length; i++){
            String columnName = columnNames[i];
            // Only the first column is checked. If it is not "_id", no dialog is shown at all.
            if(i == 0 && !"_id".equals(columnName)){
                Toast.makeText(getContext(), R.string.this_table_is_used_to_manage_other_tables, Toast.LENGTH_SHORT).show();
                return;
            }
            if("_id".equals(columnName)){
                continue;
            }
            EditText et = new EditText(getContext());
            String dataType = (String) columnTypes.get(columnName);
            // equalsIgnoreCase returns false for null, so columns with unknown types get numeric
            // input like every non-text type.
            if("text".equalsIgnoreCase(dataType)){
                et.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if("blob".equalsIgnoreCase(dataType)){
                continue;
            }else{
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            TextView tv = new TextView(getContext());
            tv.setText(columnName);
            // Each field's id is its column index, which gives the listener a way to map input
            // back to columnNames. Index 0 is never used when "_id" comes first.
            et.setId(i);
            linearLayout.addView(tv);
            linearLayout.addView(et);
        } 
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.add_a_record);
        dialog.setView(view);
        dialog.setPositiveButton(R.string.ok, new TableInsertListener(this, linearLayout));
        dialog.setNegativeButton(R.string.cancel,  new TableViewCancelListener(this));
        dialog.show();
    }
    
    /**
     * Needs a selected row that has a name. A selected row without a name gets a toast; with no
     * selection the method just returns.
     */
    public void showEditRecordDialog(){
        if(selectedRow == null || selectedRow.getName() == null){
            if(selectedRow != null && selectedRow.getName() == null){    
                Toast.makeText(getContext(), R.string.this_table_is_used_to_manage_other_tables, Toast.LENGTH_SHORT).show(); 
            }
            return;
        }
        LayoutInflater inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.recordlayout, null);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.id_recordlayout);
        for(int i = 0; i < columnNames.length; i++){
            String columnName = columnNames[i];
            if("_id".equals(columnName)){
                continue;
            }
            EditText et = new EditText(getContext());
            String dataType = (String) columnTypes.get(columnName);
            if("text".equalsIgnoreCase(dataType)){
                et.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if("blob".equalsIgnoreCase(dataType)){
                continue;
            }else{
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            TextView tv = new TextView(getContext()); 
            tv.setText(columnNames[i]);
            // The values array is in column order, since loadRecords stores the value of column j
            // at index j, so index i matches columnNames[i].
            et.setText(selectedRow.getValues()[i]);
            et.setId(i);
            linearLayout.addView(tv);
            linearLayout.addView(et);   
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.edit_this_record);
        dialog.setView(view);
        dialog.setPositiveButton(R.string.ok, new TableUpdateListener(this, linearLayout));
        dialog.setNegativeButton(R.string.cancel, new TableViewDismissListener(this));
        dialog.show();
      
    }
    
    /**
     * This dialog checks nothing itself; the guards on selection and table name run in
     * clearAllRecords.
     */
    public void showClearAllDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(R.string.clear_all_the_records);
        dialog.setMessage(R.string.do_you_really_want_to_clear_all_the_records);
        // Confirming clears every record; cancelling does nothing further.
        dialog.setPositiveButton(R.string.ok, new TableViewClearListener(this));
        dialog.setNegativeButton(R.string.cancel, new TableViewNoopListener(this));
        dialog.show();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {  
        // Recomputed on each draw; onTouchEvent's vertical clamp uses the visibleHeight set here.
        headerHeight = textHeight + 2.0f;
        visibleHeight = DisplayInfo.getHeight() - headerHeight;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        Rect rect = new Rect(0, 0, DisplayInfo.getWidth(), DisplayInfo.getHeight());
        canvas.drawRect(rect, paint);
        // Without a table, database path and definition, only the white background is drawn.
        if(tableName != null && databasePath != null && tableDefinition != null){
            CanvasOffsetHelper offsetCanvas = new CanvasOffsetHelper();
            paint.setColor(Color.GRAY);
            offsetCanvas.drawRect(canvas, 0, 0, DisplayInfo.getWidth(), headerHeight, paint);
            paint.setColor(Color.BLACK);
            // header row scrolls horizontally only
            offsetCanvas.translate(-scrollX, 0);
            // The save/restore pair limits the header clip to this section. The second translate
            // undoes the first, so the row section starts from an unshifted origin.
            canvas.save();
            offsetCanvas.clipToRect(canvas, scrollX, 0, DisplayInfo.getWidth(), headerHeight);
            float columnDrawX = 0;
            for(int i = 0; i < columnNames.length; i++){
                offsetCanvas.drawText(canvas, columnNames[i], columnDrawX, 1.0f, 20, paint);
                offsetCanvas.drawLine(canvas, 0, headerHeight, contentWidth, headerHeight, paint);
                columnDrawX += columnWidths[i];
                // The divider sits 5 pixels inside each column's right edge, in the margin added
                // by loadRecords.
                offsetCanvas.drawLine(canvas, columnDrawX - 5, 0, columnDrawX - 5, headerHeight, paint);
            }
            offsetCanvas.translate(scrollX, 0);
            canvas.restore();
            // data rows scroll in both directions
            offsetCanvas.translate(-scrollX, -scrollY);
            canvas.save();
            // The clip starts below the header, so rows scrolled upward are hidden behind it.
            offsetCanvas.clipToRect(canvas, scrollX, headerHeight + scrollY, DisplayInfo.getWidth(), visibleHeight);
            if(rows != null){
                int rowLength = rows.size();
                // Tops rise with the index, so the cases are ordered. Rows starting inside the
                // window are drawn, rows straddling its top edge are drawn, and rows entirely
                // above are skipped. The first row starting below the window ends the loop.
                for (int i = 0; i < rowLength; i++) {
                    currentRow = (TableRow) rows.get(i);
                    if(currentRow == null){
                        continue;
                    }
                    offsetCanvas.drawLine(canvas, 0, currentRow.getTop() - rowSpacing, contentWidth, currentRow.getTop() - rowSpacing, paint);
                    // The highlight is drawn before the text so the text stays on top.
                    if(selectedIndex == i){
                        paint.setColor(Color.GRAY);
                        offsetCanvas.drawRect(canvas, 0, currentRow.getTop() - rowSpacing, contentWidth, currentRow.getHeight(), paint);
                        paint.setColor(Color.BLACK);
                    }
                    float drawX = 0;
                    if(currentRow.getTop() >= scrollY
                             && currentRow.getTop() <= scrollY + visibleHeight){
                        for(int j = 0; j < currentRow.getValues().length; j++){
                            offsetCanvas.drawText(canvas, currentRow.getValue(j), drawX, currentRow.getTop(), 20, paint);
                            drawX += columnWidths[j];
                            // The column dividers run from the header to the bottom of the
                            // content, and they are redrawn for every visible row.
                            offsetCanvas.drawLine(canvas, drawX - 5, headerHeight, drawX - 5, contentHeight, paint);
                        }
                        
                    }else if(currentRow.getTop() + currentRow.getHeight() >= scrollY
                             && currentRow.getTop() <= scrollY + visibleHeight){
                        for(int j = 0; j < currentRow.getValues().length; j++){
                            offsetCanvas.drawText(canvas, currentRow.getValue(j), drawX, currentRow.getTop(), 20, paint);
                            drawX += columnWidths[j];
                            offsetCanvas.drawLine(canvas, drawX - 5, headerHeight, drawX - 5, contentHeight, paint);
                        }
                        
                    }else if(!(currentRow.getTop() >= scrollY + visibleHeight)){
                        continue;
                    }else{
                        break;
                    }
                }
            }
            // Reverses the row translation before the final restore.
            offsetCanvas.translate(scrollX, scrollY);  
            canvas.restore();
        }
    }   
      
    @Override
    public boolean onTouchEvent (MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {  
            // each move scrolls by the distance since the previous event
            scrollX += lastTouchX - ev.getX();
            scrollY += lastTouchY - ev.getY();
            lastTouchX = ev.getX();
            lastTouchY = ev.getY();
            // Horizontal scroll stays within 0 and contentWidth - display width.
            if (scrollX < 0) {
                scrollX = 0;
            } else if (scrollX > contentWidth - DisplayInfo.getWidth()) {
                scrollX = contentWidth - DisplayInfo.getWidth();
            }
            // When all content fits, vertical scroll is pinned to 0. Otherwise the limit is
            // contentHeight - visibleHeight plus one row height. For example, 1000 - 700 + 32
            // allows scrolling up to 332.
            if(scrollY < 0){
                scrollY = 0;
            }else if(contentHeight <= visibleHeight){
                scrollY = 0;
            }else if(scrollY > contentHeight - visibleHeight + textHeight + cellPadding + rowSpacing){
                scrollY = contentHeight - visibleHeight + textHeight + cellPadding + rowSpacing;
            }
            invalidate();
        } else if(ev.getAction() == MotionEvent.ACTION_UP){
            float xMoved = touchDownX - ev.getX();
            float yMoved = touchDownY - ev.getY();
            // a tap without noticeable movement selects a row
            if(xMoved <= 5 && xMoved >= -5 && yMoved <= 5 && yMoved >= -5){
                // Passes view coordinates; selectRowAt adds scrollY itself.
                this.selectRowAt(ev.getX(), ev.getY());
            }
        }else if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // The last position is also reset here, so the first ACTION_MOVE scrolls only by its
            // distance from this down point.
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            lastTouchX = touchDownX;
            lastTouchY = touchDownY;
        }
        return true;  
    }  

}
