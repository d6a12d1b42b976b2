/*
 * Shows a header reading "10 n" with the "n" raised, above a list of SI units giving each one's
 * title, symbol and exponent. SiUnitAdapter reads three parallel string arrays into SiUnit objects
 * once, in its constructor. getView then binds one object per row and superscripts its exponent
 * text from the third character on.
 */
package app.lorvanix;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

import java.util.ArrayList;

public class SiUnitFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.si_unit_listview, container, false);
        initList();
        return rootView;
    }

    private void initList() {
        TextView power = (TextView) rootView.findViewById(R.id.tvSiUnitPower);
        SpannableString powerText = new SpannableString("10 n"); // superscript
        // The span covers indices 2 up to 4 of "10 n", the space and the n, so only "10" stays on
        // the baseline.
        powerText.setSpan(new SuperscriptSpan(), 2, 4, 0);
        power.setText(powerText);
        
        ListView listView = (ListView) rootView.findViewById(R.id.lvSiUnit);
        listView.setAdapter(new SiUnitAdapter(requireActivity()));
    }

    private class SiUnitAdapter extends BaseAdapter {

        SpannableString superscriptText;
        /**
         * Filled once in the constructor; getCount and getItem read from it.
         */
        ArrayList<SiUnit> units = new ArrayList<SiUnit>();
        Context context;

        SiUnitAdapter(Context context) {
            this.context = context;
            Resources res = context.getResources();
            String[] titles = res.getStringArray(R.array.si_unit_title);
            String[] symbols = res.getStringArray(R.array.si_unit_symbol);
            String[] exponents = res.getStringArray(R.array.si_unit_exponent);

            // titles sets the count, so symbols and exponents need at least titles.length entries,
            // or the loop throws.
            for(int i=0;i<titles.length;i++)
            {
                units.add(new SiUnit(titles[i], symbols[i], exponents[i]));
            }
        }

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.si_unit_listview_row, parent, false);
            }

            // Units have a title, symbol, and exponent
            // the exponent is superscripted from its third character on

            TextView title = (TextView) convertView.findViewById(R.id.tvSiUnitTitle);
            TextView symbol = (TextView) convertView.findViewById(R.id.tvSiUnitSymbol);
            TextView exponent = (TextView) convertView.findViewById(R.id.tvSiUnitExponent);
            SiUnit s = units.get(position);

            // populate views
            title.setText(s.title);
            symbol.setText(s.symbol);
            // A new SpannableString is built for each row so the span applies only to that row's
            // text; the field merely holds it between these lines.
            superscriptText = new SpannableString(s.exponent); // superscript
            // Superscripts from index 2 to the end, so an exponent string such as "10-3" shows
            // "10" with "-3" raised; any exponent shorter than two characters makes setSpan throw
            // IndexOutOfBoundsException.
            superscriptText.setSpan(new SuperscriptSpan(), 2, s.exponent.length(), 0);
            exponent.setText(superscriptText);

            return convertView;
        }
    }

    /**
     * Holds one row's three strings, in the order the arrays were read.
     */
    private class SiUnit {
        String title;
        String symbol;
        String exponent;

        SiUnit(String title, String symbol, String exponent) {
            this.title = title;
            this.symbol = symbol;
            this.exponent = exponent;
        }
    }
}
