/*
 * Shows a searchable list of Q codes with their question and answer texts from the app database.
 * initViews seeds the search box with "Q", opens the database on the calling thread and builds a
 * SimpleCursorAdapter over every code. The adapter's filter reruns a search query on each text
 * change. The clear button restores "Q" rather than emptying the box, and onDestroyView closes the
 * cursor and connection.
 */
package app.lorvanix;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import android.widget.SimpleCursorAdapter;
import database.RfDatabaseAdapter;

public class QCodesFragment extends Fragment implements TextWatcher, View.OnClickListener {

    private View rootView;
    private ListView listView;
    private EditText searchEditText;

    private Context context;

    private SimpleCursorAdapter adapter;
    private RfDatabaseAdapter database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.amateur_q_codes, container, false);
        initViews();

        return rootView;
    }
    
    private void initViews() {
        context = requireActivity();
        
        searchEditText = (EditText) rootView.findViewById(R.id.etSearch);
        // The prefix is set before the listener is added, so it does not trigger a filter while
        // the adapter is still null; setSelection(1) puts the caret after it.
        searchEditText.setText("Q");
        searchEditText.setSelection(1);
        searchEditText.addTextChangedListener(this);

        ImageButton removeImageButton = (ImageButton)rootView.findViewById(R.id.ibQCodesRemove);
        removeImageButton.setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.lvQCodes);
        listView.setFastScrollEnabled(true);
        
        // The database must be open before initCursorAdapter queries it.
        openDatabase();
        initCursorAdapter();
    }

    private void openDatabase() {
        database = new RfDatabaseAdapter(context);
        database.openWritable();
    }

    private void initCursorAdapter() {
        Cursor cursor = database.getAllQuestionCodes();
        // from and to are matched by index: the column at from[i] is shown in the view with id
        // to[i], so both arrays need the same order and length.
        String[] from = new String[] { 
                "Q_Code",
                "Q_Question",
                "Q_Answer" 
        };

        int[] to = new int[] { 
                R.id.tvQCodeTitle, 
                R.id.tvQCodesQuestionValue, 
                R.id.tvQCodesAnswerValue
        };

        adapter = new SimpleCursorAdapter(context, R.layout.amateur_q_codes_row, cursor, from, to, 0);
        listView.setAdapter(adapter);

        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Runs on the filter's worker thread; the cursor it returns replaces the adapter's
                // current one.
                return database.searchQuestionCodes(constraint.toString());
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter is set in initViews before user typing can fire this listener, so it is
        // already non-null here.
        adapter.getFilter().filter(s);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view opens its own connection and cursor in initViews; changeCursor closes the cursor.
        adapter.changeCursor(null);
        database.close();
    }

    @Override
    public void onClick(View v) {
        // Setting the text fires onTextChanged, so the list is refiltered to "Q" and the caret
        // returns after it.
        searchEditText.setText("Q");
        searchEditText.setSelection(1);
    }
}
