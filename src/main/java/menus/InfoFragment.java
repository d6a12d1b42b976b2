/*
 * Fills the info layout from the package manager's record of this app: its label becomes the name,
 * and versionName is formatted into the info_version string.
 */
package menus;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvoza.rfcalculatorpro.R;

/**
 * The info page: the app's name and version as the package manager reports them, and one line
 * on what the app is.
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.info_fragment, container, false);
        TextView name = (TextView) rootView.findViewById(R.id.tvInfoAppName);
        TextView version = (TextView) rootView.findViewById(R.id.tvInfoVersion);
        PackageManager packageManager = requireActivity().getPackageManager();
        try {
            // Flags 0 asks for the basic PackageInfo only.
            PackageInfo info = packageManager.getPackageInfo(requireActivity().getPackageName(), 0);
            name.setText(info.applicationInfo.loadLabel(packageManager));
            version.setText(getString(R.string.info_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, both text views keep what the layout gives them.
            e.printStackTrace();
        }
        return rootView;
    }
}
