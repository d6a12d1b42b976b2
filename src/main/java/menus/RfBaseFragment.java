/*
 * Main-menu page of the RF base station tools. Taps reach the host's openRfBase by row position,
 * and long presses toggle a favourite.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * The RF base station tools, by menu position.
 */
public class RfBaseFragment extends MenuListFragment {

	public interface Callbacks {
		
		void openRfBase(int selection);
	}
	
	public RfBaseFragment() {
		
		super(R.array.rf_base_titles, R.array.rf_base_descriptions, R.array.rf_base_classes, R.string.rf_base_station);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).openRfBase(position);
	}
}
