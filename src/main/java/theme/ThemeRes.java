/*
 * Exposes the app's AppTheme style resource id as a constant.
 */
package theme;

import com.welvoza.rfcalculatorpro.R;

public final class ThemeRes {
    public static final int themeStyle = R.style.AppTheme;
}
