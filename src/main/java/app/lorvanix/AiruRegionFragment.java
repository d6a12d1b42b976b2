/*
 * Displays a fixed screen: onCreateView only inflates the airu_region_1 layout, with no views
 * wired or data loaded in code.
 */
package app.lorvanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

public class AiruRegionFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.airu_region_1, container, false);
    }
}
