/*
 * Main-menu page of the radar tools. A tap passes the row position to the host's openRadar, and a
 * long press toggles a favourite.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * The radar tools, by menu position.
 */
public class RadarFragment extends MenuListFragment {

	public interface Callbacks {
		
		void openRadar(int selection);
	}
	
	public RadarFragment() {
		
		super(R.array.radar_titles, R.array.radar_descriptions, R.array.radar_classes, R.string.radar);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).openRadar(position);
	}
}
