/*
 * Shared base of the main-menu pages. Each subclass passes four resource ids to the constructor,
 * and onCreateView loads the titles, descriptions and optional class names into parallel arrays
 * indexed by row position. Taps go to the subclass's onItem. Long presses use the same position to
 * toggle a favourite keyed by class name, stored with its title, description and getGroup label.
 */
package menus;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import database.FavouritesAdapter;
import menu.MenuRowAdapter;

/**
 * One page of the main menu: a list of titles with descriptions. A tap passes the row position to
 * the page's callback in the host activity. When the page names a class per row, a long press adds
 * that tool to the favourites, or removes it if it is one already.
 */
public abstract class MenuListFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener {

	private final int titlesId;
	private final int descriptionsId;
	private final int classesId;
	private final int groupId;
	/**
	 * Parallel to descriptions and, when loaded, to classes: one entry per row, by position.
	 */
	private String[] titles;
	private String[] descriptions;
	/**
	 * Stays null when classesId is 0. The long-press listener is then never set, so
	 * onItemLongClick never reads it.
	 */
	private String[] classes;

	/**
	 * classesId and groupId are 0 on a page whose rows are not tools.
	 */
	protected MenuListFragment(int titlesId, int descriptionsId, int classesId, int groupId) {
		
		this.titlesId = titlesId;
		this.descriptionsId = descriptionsId;
		this.classesId = classesId;
		this.groupId = groupId;
	}
	
	// Pass the tapped row to the host activity
	protected abstract void onItem(int position);
	
	// The group label stored with a favourite
	protected String getGroup(int position) {
		
		// getString throws for a groupId of 0, which is why SearchFragment overrides this.
		return getString(groupId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.menu_listview, container, false);
		Resources res = getResources();
		
		titles = res.getStringArray(titlesId);
		descriptions = res.getStringArray(descriptionsId);
		
		ListView listView = (ListView) rootView.findViewById(R.id.menuListView);
		// The adapter gets the arrays in row order, keeping list positions aligned with the arrays
		// read on a long press.
		listView.setAdapter(new MenuRowAdapter(requireActivity(), titles, descriptions));
		listView.setOnItemClickListener(this);
		
		if (classesId != 0) {
			
			classes = res.getStringArray(classesId);
			listView.setOnItemLongClickListener(this);
		}
		
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		onItem(position);
	}
	
	// Toggle the long pressed tool in the favourites
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		// open returns the adapter itself, so the call chains.
		FavouritesAdapter favourites = new FavouritesAdapter(requireActivity()).open();
		String message;
		
		// The class name alone decides the toggle, so the same class long-pressed on any page
		// finds the same favourite.
		if (favourites.isFavourite(classes[position])) {
			
			favourites.removeByClass(classes[position]);
			message = getString(R.string.favourite_removed, titles[position]);
			
		} else {
			
			favourites.addFavourite(classes[position], titles[position], descriptions[position], getGroup(position));
			message = getString(R.string.favourite_added, titles[position]);
		}
		
		Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
		
		// True consumes the long press, so no tap is delivered for it.
		return true;
	}
}
