/*
 * Shows a searchable, letter-indexed list of abbreviations and their descriptions from the app
 * database. initViews wires the search box, clear button and list, then starts LoadDatabaseTask,
 * which opens the database off the UI thread and afterwards calls initAdapter on the UI thread.
 * initAdapter binds a cursor over every abbreviation and installs a filter that reruns a search
 * query whenever the search text changes. Until then the adapter field stays null, so typing only
 * updates the box.
 */
package app.lorvanix;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import android.widget.CursorAdapter;
import database.RfDatabaseAdapter;

public class AbbreviationsFragment extends Fragment implements TextWatcher, View.OnClickListener {

    private View rootView;
    private Context context;
    private ListView listView;
    private EditText searchEditText;
    
    private AbbreviationCursorAdapter adapter;
    private RfDatabaseAdapter database;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.abbreviations_listview, container, false);
        initViews();
        
        return rootView;
    }
    
    private void initViews()
    {
        // requireActivity throws IllegalStateException if the fragment is not attached, which does
        // not happen during onCreateView.
        context = requireActivity();
        database = new RfDatabaseAdapter(context);
        searchEditText = (EditText) rootView.findViewById(R.id.etAbbreviationsSearch);
        searchEditText.addTextChangedListener(this);
        
        ImageButton deleteImageButton = (ImageButton) rootView.findViewById(R.id.ibAbbreviationsDelete);
        deleteImageButton.setOnClickListener(this);
        
        listView = (ListView) rootView.findViewById(R.id.lvAbbreviations);
        // While the user drags, fast scroll asks the adapter's SectionIndexer methods for the A–Z
        // letters it shows.
        listView.setFastScrollEnabled(true);

        // load database async
        new LoadDatabaseTask().execute();
    }
    
    /**
     * Must run on the UI thread after the database is open, since it queries the database and sets
     * the list's adapter; onPostExecute is its only caller.
     */
    private void initAdapter()
    {
        Cursor cursor = database.getAllAbbreviations();
        adapter = new AbbreviationCursorAdapter(context, cursor, 0);
        listView.setAdapter(adapter);
        
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Filter runs this on a worker thread, and the returned cursor replaces the
                // adapter's current one through changeCursor, which closes the old cursor.
                return database.searchAbbreviations(constraint.toString());
            }
        });
        // Text typed while the database was loading filters the list now.
        if (searchEditText.length() > 0) {
            adapter.getFilter().filter(searchEditText.getText());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Needs the adapter, which exists only once LoadDatabaseTask has finished; initAdapter applies
     * text typed before then.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (adapter != null) {
            adapter.getFilter().filter(s);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) { // clears edittext
        // Clearing the text fires onTextChanged, which filters with an empty string.
        searchEditText.setText("");
    }
    
    
    
    private class AbbreviationCursorAdapter extends CursorAdapter implements SectionIndexer {
        
        /**
         * Maps the A–Z sections to list positions in the current cursor.
         */
        AlphabetIndexer indexer;
        
        AbbreviationCursorAdapter(Context context, Cursor cursor, int flags) {
            super(context, cursor, flags);
            // AlphabetIndexer assumes the cursor is sorted by abbrCode; the 26 letters become the
            // sections, so getSections returns them and section 0 is A.
            indexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("abbrCode"), "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
            indexer.setCursor(cursor);
        }
        
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.title_desc_listview_row, parent, false);
        }
        
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView code = (TextView) view.findViewById(R.id.tvLvRowTitle);
            TextView descr = (TextView) view.findViewById(R.id.tvLvRowDesc);
            
            // The column names must match those in the queried cursor, or getColumnIndex returns
            // -1 and reading the value fails.
            code.setText(cursor.getString(cursor.getColumnIndex("abbrCode")));                  
            descr.setText(cursor.getString(cursor.getColumnIndex("abbrDescription")));
        }
        
        @Override
        public Cursor swapCursor(Cursor cursor) {
            // The indexer is pointed at the new cursor before the swap, so section lookups after
            // filtering use the filtered rows.
            indexer.setCursor(cursor);
            return super.swapCursor(cursor);
        }
        
        @Override
        public int getPositionForSection(int section) {
            return indexer.getPositionForSection(section);
        }
        @Override
        public int getSectionForPosition(int position) {
            return indexer.getSectionForPosition(position);
        }
        @Override
        public Object[] getSections() {
            return indexer.getSections();
        }
    }
    
    
    private class LoadDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Opening runs on the background thread so the UI thread is not blocked while the
                // database opens.
                database.openWritable();
            } catch (SQLException sqle) {
                // The SQLException becomes an Error that nothing here catches, so a failed open
                // ends the task instead of reaching onPostExecute.
                throw new Error("Unable to open database");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, where creating the adapter and calling
            // setAdapter is allowed.
            initAdapter();
        }
    }
}
