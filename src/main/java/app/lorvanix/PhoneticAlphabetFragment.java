/*
 * Lists phonetic-alphabet letters next to their words. initList reads two parallel string arrays
 * and passes them to PhoneticAlphabetAdapter, whose getView pairs letters[i] with words[i] in one
 * row.
 */
package app.lorvanix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvoza.rfcalculatorpro.R;

public class PhoneticAlphabetFragment extends Fragment {
    
    private View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.phonetic_alphabet_listview, container, false);
        initList();
        return rootView;
    }
    
    private void initList()
    {
        // Calling getResources on the fragment requires it to be attached, which holds during
        // onCreateView.
        String[] letters = getResources().getStringArray(R.array.phonetic_alphabet_letter);
        String[] words = getResources().getStringArray(R.array.phonetic_alphabet_word);
        
        FragmentActivity activity = requireActivity();
        ListView listView = (ListView) rootView.findViewById(R.id.lvPhoneticAlphabetListView);
        listView.setAdapter(new PhoneticAlphabetAdapter(activity, letters, words));
    }
    
    
    private class PhoneticAlphabetAdapter extends ArrayAdapter<String> {
        
        Context context;
        String[] letters;
        String[] words;
        
        PhoneticAlphabetAdapter(Context context, String[] letters, String[] words)
        {
            // letters becomes the superclass's list, so getCount is letters.length and words needs
            // at least that many entries.
            super(context, R.layout.phonetic_alphabet_row, R.id.tvPhoneticAlphabetRowLetter, letters);
            
            this.context = context;
            this.letters = letters;
            this.words = words;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows skip inflation but still get both texts rebound for the new position.
            if(convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.phonetic_alphabet_row, parent, false);
            }
            
            TextView letter = (TextView) convertView.findViewById(R.id.tvPhoneticAlphabetRowLetter);
            TextView word = (TextView) convertView.findViewById(R.id.tvPhoneticAlphabetRowWord);
            
            letter.setText(letters[position]);
            // words is indexed with the letter's position, so the two arrays must stay in the same
            // order.
            word.setText(words[position]);
            
            return convertView;
        }
    }
}
