/*
 * Main-menu page listing every tool. Taps reach the host's openSearch by row position, and
 * favourites added here keep each tool's own group.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * Every tool, in the order that MainMenuActivity.openSearch and SearchPhoneActivity share.
 */
public class SearchFragment extends MenuListFragment {

	public interface Callbacks {
		
		void openSearch(int position);
	}
	
	public SearchFragment() {
		
		super(R.array.search_titles, R.array.search_descriptions, R.array.search_classes, 0);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).openSearch(position);
	}
	
	// A favourite keeps the group of its tool, not the search page
	@Override
	protected String getGroup(int position) {
		
		// search_groups needs a label at every row position; the group id of 0 passed above would
		// make the base getGroup fail.
		return getResources().getStringArray(R.array.search_groups)[position];
	}
}
