/*
 * Main-menu page of the radiation tools. A tap passes the row position to the host's
 * openRadiation, and a long press toggles that favourite.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * The radiation tools, by menu position.
 */
public class RadiationFragment extends MenuListFragment {

	public interface Callbacks {
		
		void openRadiation(int selection);
	}
	
	public RadiationFragment() {
		
		super(R.array.radiation_titles, R.array.radiation_descriptions, R.array.radiation_classes, R.string.radiation);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).openRadiation(position);
	}
}
