/*
 * Main-menu page listing the converter tools. A tap sends the row position to the host's
 * openConverter, and a long press toggles that tool as a favourite.
 */
package menus;

import com.welvoza.rfcalculatorpro.R;

/**
 * The converters, by menu position.
 */
public class ConvertersFragment extends MenuListFragment {

	public interface Callbacks {
		
		void openConverter(int selection);
	}
	
	public ConvertersFragment() {
		
		super(R.array.converters_titles, R.array.converters_descriptions, R.array.converters_classes, R.string.converters);
	}
	
	@Override
	protected void onItem(int position) {
		
		((Callbacks) requireActivity()).openConverter(position);
	}
}
