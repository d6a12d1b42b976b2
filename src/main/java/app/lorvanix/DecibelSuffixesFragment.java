/*
 * Lists decibel suffix titles with their descriptions from two parallel string-array resources,
 * using the shared title/description row layout. initList attaches a DecibelAdapter, which loads
 * both arrays in its constructor and matches them by position in getView.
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

public class DecibelSuffixesFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.decibel_suffixes_listview, container, false);
        initList();
        return rootView;
    }

    private void initList()
    {
        FragmentActivity activity = requireActivity();
        ListView listView = (ListView) rootView.findViewById(R.id.lvDbSuffixes);
        listView.setAdapter(new DecibelAdapter(activity));
    }

    private class DecibelAdapter extends BaseAdapter
    {
        private Context context;
        private String[] titles;
        private String[] descriptions;

        DecibelAdapter(Context context)
        {
            this.context = context;
            // getResources here is the enclosing fragment's, not the passed context's, so the
            // adapter must be built while the fragment is attached, or it throws
            // IllegalStateException.
            titles = getResources().getStringArray(R.array.decibel_title);
            descriptions = getResources().getStringArray(R.array.decibel_description);
        }

        @Override
        public int getCount()
        {
            // titles sets the row count; descriptions needs at least as many entries, or getView
            // fails at the first missing index.
            return titles.length;
        }

        @Override
        public Object getItem(int position)
        {
            // The item is just the position, boxed as an Integer, which is the same value
            // getItemId returns.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A row is inflated only when no recycled row is offered; both texts are rebound every
            // time.
            if(convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.title_desc_listview_row, parent, false);
            }

            TextView title = (TextView) convertView.findViewById(R.id.tvLvRowTitle);
            TextView desc = (TextView) convertView.findViewById(R.id.tvLvRowDesc);
            title.setText(titles[position]);
            desc.setText(descriptions[position]);

            return convertView;
        }
    }
}
