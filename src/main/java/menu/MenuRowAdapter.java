/*
 * Feeds a list view with two-line rows, a title and a description, from two parallel arrays
 * indexed by row position. The row count comes from titles, so descriptions must be at least as
 * long.
 */
package menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.R;

public class MenuRowAdapter extends BaseAdapter 
{
	
	private Context context;
	private String[] titles;
	private String[] descriptions;
	
	/**
	 * The arrays are stored as given, so later changes to them show up in the list.
	 */
	public MenuRowAdapter(Context context, String[] titles, String[] descriptions) 
	{
		this.context = context;
		this.titles = titles;
		this.descriptions = descriptions;
	}

    @Override
	public int getCount() 
	{
		return titles.length;
	}

    @Override
	public Object getItem(int position) 
	{
		return titles[position];
	}

    @Override
	public long getItemId(int position) 
	{
		return position;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        // A recycled row is reused, and only its two texts are replaced.
        if (convertView == null) 
		{
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.menu_listview_two_row, parent, false);
        }

        final TextView title = (TextView) convertView.findViewById(R.id.tvMenuListviewRowTitle);
        final TextView description = (TextView) convertView.findViewById(R.id.tvMenuListviewRowDesc);

        title.setText(titles[position]);
		description.setText(descriptions[position]);

        return convertView;
	}
}
