/*
 * Lists the entries of the amateur_list_band string array beside the matching entries of
 * amateur_list_frequency. onCreateView inflates the layout, and initList attaches an
 * AmateurBandsAdapter, which reads both arrays once and pairs them by index for each row.
 */
package app.lorvanix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvoza.rfcalculatorpro.R;

public class AmateurBandsFragment extends Fragment {

    private View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.amateur_bands_listview, container, false);
        initList();
        return rootView;
    }
    
    private void initList()
    {
        FragmentActivity activity = requireActivity();
        ListView listView = (ListView) rootView.findViewById(R.id.lvAmatureRadioListView);
        listView.setAdapter(new AmateurBandsAdapter(activity));
    }
    
    private class AmateurBandsAdapter extends BaseAdapter
    {
        String[] bands;
        String[] frequencies;
        Context context;
        
        AmateurBandsAdapter(Context context)
        {
            // The row count comes from bands, so frequencies must have at least as many entries; a
            // shorter array makes getView throw ArrayIndexOutOfBoundsException for the missing
            // rows.
            bands = context.getResources().getStringArray(R.array.amateur_list_band);
            frequencies = context.getResources().getStringArray(R.array.amateur_list_frequency);
            this.context = context;
        }
        
        @Override
        public int getCount() {
            return bands.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the band string, not the frequency.
            return bands[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // A recycled row already has the right layout, so only a null convertView is inflated;
            // the text is rebound either way because the old row showed another position.
            if(convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.amateur_bands_listview_row, parent, false);
            }
            
            TextView band = (TextView) convertView.findViewById(R.id.tvAmateurRadioRowBand);
            TextView freq = (TextView) convertView.findViewById(R.id.tvAmateurRadioRowFreq);
            
            band.setText(bands[position]);
            freq.setText(frequencies[position]);
            
            return convertView;
        }   
    }
}
