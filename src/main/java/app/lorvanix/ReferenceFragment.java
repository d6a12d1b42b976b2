/*
 * Lists frequency bands with their ITU band, symbol, frequency and wavelength, read from five
 * parallel string-array resources. initList attaches a ReferenceAdapter, which loads all five
 * arrays once. getView then formats one row per index and prefixes three of the fields with
 * localized labels.
 */
package app.lorvanix;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

public class ReferenceFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reference_listview, container, false);
        initList();
        return rootView;
    }

    private void initList() {
        Context context = requireActivity();
        ListView listView = (ListView)rootView.findViewById(R.id.referenceListView);
        listView.setAdapter(new ReferenceAdapter(context));
    }

    private class ReferenceAdapter extends BaseAdapter {

        Context context;
        String[] titles;
        String[] bands;
        String[] symbols;
        String[] frequencies;
        String[] wavelengths;

        ReferenceAdapter(Context context) {
            this.context = context;
            Resources res = context.getResources();
            // titles sets the row count, so each of the other four arrays needs at least as many
            // entries, in the same order.
            titles = res.getStringArray(R.array.frequency_bands_itu_title);
            bands = res.getStringArray(R.array.frequency_bands_itu_band);
            symbols = res.getStringArray(R.array.frequency_bands_itu_symbol);
            frequencies = res.getStringArray(R.array.frequency_bands_itu_frequency);
            wavelengths = res.getStringArray(R.array.frequency_bands_itu_wavelength);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a missing row is inflated; a recycled one has all five text views rebound
            // below.
            if(convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.frequency_bands_itu_listview_row, parent, false);
            }

            TextView title = (TextView) convertView.findViewById(R.id.tvFreqBandTitle);
            TextView itu = (TextView) convertView.findViewById(R.id.tvFreqBandItuBand);
            TextView symbol = (TextView) convertView.findViewById(R.id.tvFreqBandSymbol);
            TextView frequency = (TextView) convertView.findViewById(R.id.tvFreqBandFreq);
            TextView wave = (TextView) convertView.findViewById(R.id.tvFreqBandWavelength);

            // getString here is the fragment's, so it needs the fragment attached; the labels are
            // looked up again for each row.
            String bandText = getString(R.string.band);
            String wavelengthText = getString(R.string.wavelength);
            String frequencyText = getString(R.string.freq);

            // set and format text
            title.setText(titles[position]);
            // Only the ITU line has a literal prefix: with a band label of "Band" and a value of
            // "X", it reads "ITU Band: X". The frequency and wavelength lines use the plain
            // "label: value" form.
            itu.setText("ITU " + bandText + ": " + bands[position]);
            // The symbol is shown as stored, with no label.
            symbol.setText(symbols[position]);
            frequency.setText(frequencyText + ": " + frequencies[position]);
            wave.setText(wavelengthText + ": " + wavelengths[position]);

            return convertView;
        }
    }
}
