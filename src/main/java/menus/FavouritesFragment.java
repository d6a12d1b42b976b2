/*
 * Shows the favourites table through a SimpleCursorAdapter over FavouritesAdapter's
 * getAllFavourites cursor. It swaps in a fresh cursor on each resume and after clear-all, so the
 * list and the empty line follow the database. The host is reached through Callbacks, held only
 * between onAttach and onDetach. The list's cursor is released when the view is destroyed.
 */
package menus;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import database.FavouritesAdapter;

/**
 * The favourites page: lists the stored favourites by title and description. A tap asks the host
 * to open the favourite by its row id; the clear-all button empties the list.
 */
public class FavouritesFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Implemented by the host, which shows the tool stored under the id.
     */
    public interface Callbacks {
        void openFavourite(long id);
    }

    private View rootView;
    private FavouritesAdapter database;
    private SimpleCursorAdapter listAdapter;
    private Callbacks callbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without Callbacks is accepted; taps then do nothing.
        if (context instanceof Callbacks) {
            callbacks = (Callbacks) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late tap cannot reach a detached activity.
        callbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.favourites_listview, container, false);
        database = new FavouritesAdapter(requireActivity());
        database.open();

        // The column names map in order onto the row's title and description views.
        String[] from = {"favTitle", "favDescription"};
        int[] to = {R.id.tvLvRowTitle, R.id.tvLvRowDesc};
        // SimpleCursorAdapter needs an _id column, and that _id is the id handed to onItemClick.
        // Flags 0 means the adapter never requeries by itself, hence refresh.
        listAdapter = new SimpleCursorAdapter(requireActivity(), R.layout.title_desc_listview_row,
                database.getAllFavourites(), from, to, 0);

        ListView listView = (ListView) rootView.findViewById(R.id.lvFavourites);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.bFavouritesClear).setOnClickListener(this);
        showEmptyLine();
        return rootView;
    }

    /** Rereads the list whenever this page becomes the shown one: the main pager resumes only its current page. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the cursor held by the adapter, since the list that used it is gone.
        listAdapter.changeCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callbacks != null) {
            // id is the row's _id from the cursor, not the list position.
            callbacks.openFavourite(id);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bFavouritesClear) {
            database.clearAll();
            // Requeries so the list empties and the empty line appears.
            refresh();
        }
    }

    private void refresh() {
        // changeCursor closes the old cursor.
        Cursor cursor = database.getAllFavourites();
        listAdapter.changeCursor(cursor);
        showEmptyLine();
    }

    private void showEmptyLine() {
        // Asks the database, not the adapter, whether any favourites exist.
        rootView.findViewById(R.id.tvFavouritesEmpty).setVisibility(database.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
