/*
 * Main-menu page of the loss tools. Taps go to the host's openLosses by row position, and long
 * presses toggle the tool as a favourite.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * The loss tools, by menu position.
 */
public class LossesFragment extends MenuListFragment {

	public interface Callbacks {
		
		void openLosses(int selection);
	}
	
	public LossesFragment() {
		
		super(R.array.losses_titles, R.array.losses_descriptions, R.array.losses_classes, R.string.losses);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).openLosses(position);
	}
}
