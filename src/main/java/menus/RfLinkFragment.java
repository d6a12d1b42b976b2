/*
 * Main-menu page of the RF link tools. A tap reaches the host's openRfLink by row position, and a
 * long press toggles a favourite.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * The RF link tools, by menu position.
 */
public class RfLinkFragment extends MenuListFragment {

	public interface Callbacks {
		
		void openRfLink(int selection);
	}
	
	public RfLinkFragment() {
		
		super(R.array.rf_link_titles, R.array.rf_link_descriptions, R.array.rf_link_classes, R.string.rf_link);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).openRfLink(position);
	}
}
