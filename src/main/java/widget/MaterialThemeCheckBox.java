/*
 * Check box that applies Material Components theming. Its constructor wraps the context in a theme
 * overlay, applies any buttonTint attribute and records the useMaterialThemeColors flag. When that
 * flag is set and no tint was given, attaching to a window builds a four-state tint list from the
 * theme's activated, on-surface and surface colours, caches it and applies it.
 * setUseMaterialThemeColors switches that theme tint on or off later.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialThemeCheckBox extends AppCompatCheckBox {
    /**
     * Fallback style for both the overlay and the attribute lookup when neither the XML nor the
     * style attribute supplies a value.
     */
    private static final int defaultStyle=R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    private  boolean useMaterialThemeColors;
    /**
     * Built once on first use and reused, so later theme changes do not alter it.
     */
    private ColorStateList materialThemeTintList;

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet) {
        // Inflation from XML uses this two-argument constructor, with the theme's checkboxStyle
        // attribute as the default style.
        this(context, attributeSet, R.attr.checkboxStyle);
    }

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        // The parent gets the context returned by MaterialThemeOverlay.wrap, not the raw argument, so the next line
        // rereads getContext() and attributes resolve against that same context.
        super(MaterialThemeOverlay.wrap(context, attributeSet, defaultStyleAttr, defaultStyle), attributeSet, defaultStyleAttr);
        context = this.getContext();
        TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.MaterialCheckBox, defaultStyleAttr, defaultStyle);
        // Only an explicit buttonTint is set here; it makes the tint list non-null, so
        // onAttachedToWindow then leaves it alone.
        if (typedArray.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, typedArray, R.styleable.MaterialCheckBox_buttonTint));
        }

        this.useMaterialThemeColors = typedArray.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // The flag defaults to false when the attribute is absent; the TypedArray must be recycled
        // once read.
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor only stores the flag; the list is applied here, and only while
        // CompoundButtonCompat.getButtonTintList(this) yields null.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    /**
     * Passing false hands null to CompoundButtonCompat.setButtonTintList rather than restoring any earlier tint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ColorStateList tintList;
        if (useMaterialThemeColors) {
            tintList = getMaterialThemeColorsTintList();
        } else {
            tintList = null;
        }

        CompoundButtonCompat.setButtonTintList(this, tintList);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int checkedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int uncheckedColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int backgroundColor = MaterialColors.getColor(this, R.attr.colorSurface);
            int[] checkBoxColorStates = new int[colorStates.length];
            // Entries line up with colorStates by index. Enabled and checked gets the activated
            // colour at full opacity over the surface, enabled and unchecked gets on-surface at
            // 54%, and both disabled states get on-surface at 38%.
            checkBoxColorStates[0] = MaterialColors.layer(backgroundColor, checkedColor, 1.0F);
            checkBoxColorStates[1] = MaterialColors.layer(backgroundColor, uncheckedColor, 0.54F);
            checkBoxColorStates[2] = MaterialColors.layer(backgroundColor, uncheckedColor, 0.38F);
            checkBoxColorStates[3] = MaterialColors.layer(backgroundColor, uncheckedColor, 0.38F);
            this.materialThemeTintList = new ColorStateList(colorStates, checkBoxColorStates);
        }

        return this.materialThemeTintList;
    }

    /**
     * ColorStateList takes the first spec that matches, and a negative id means that state must be
     * absent; the four rows cover each enabled and checked combination.
     */
    private static final int[][] colorStates = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
}
