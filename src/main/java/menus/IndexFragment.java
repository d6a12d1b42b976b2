/*
 * Main-menu page whose rows lead to the other pages. Passing 0 for classes and group loads no
 * class names, so only taps reach the host, through goToPage.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * The other pages of the main menu, in pager order. The index rows are pages, not tools, so they have no long press.
 */
public class IndexFragment extends MenuListFragment {

	public interface Callbacks {
		
		void goToPage(int selection);
	}
	
	public IndexFragment() {
		
		super(R.array.index_titles, R.array.index_descriptions, 0, 0);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).goToPage(position);
	}
}
