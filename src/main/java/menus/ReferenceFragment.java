/*
 * Main-menu page of the reference tables. Taps reach the host's openReference by row position, and
 * long presses toggle the table as a favourite.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * The reference tables, by menu position.
 */
public class ReferenceFragment extends MenuListFragment {

	public interface Callbacks {
		
		void openReference(int selection);
	}
	
	public ReferenceFragment() {
		
		super(R.array.reference_titles, R.array.reference_descriptions, R.array.reference_classes, R.string.reference);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).openReference(position);
	}
}
