package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u_2;
import androidx.core.widget.d_2;

import c1.b_2;
import c1.j_2;
import c1.k_2;

import com.google.android.material.internal.m_2;

import q1.c_2;

/**
 * Checkbox whose tint can be switched to a list built from three theme colours. The flag comes
 * from the attributes and can also be set at runtime.
 */
public class MaterialThemeCheckBox extends u_2 {
    private static final int defaultStyle=j_2.n;
    private  boolean useMaterialThemeColors;
    private ColorStateList materialThemeTintList;

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, b_2.y);
    }

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        // The parent gets the context returned by v1.a_2.c, not the raw argument, so the next line
        // rereads getContext() and attributes resolve against that same context.
        super(v1.a_2.c(context, attributeSet, defaultStyleAttr, defaultStyle), attributeSet, defaultStyleAttr);
        context = this.getContext();
        // Values must all be read before the recycle below; the array is unusable afterwards.
        TypedArray typedArray = m_2.h(context, attributeSet, k_2.a3, defaultStyleAttr, defaultStyle);
        // The tint is set only when the attribute is present, so an absent attribute leaves the
        // parent's tint untouched.
        if (typedArray.hasValue(k_2.b3)) {
            d_2.c(this, c_2.a(context, typedArray, k_2.b3));
        }

        this.useMaterialThemeColors = typedArray.getBoolean(k_2.c3, false);
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor only stores the flag; the list is applied here, and only while
        // d_2.b(this) yields null.
        if (this.useMaterialThemeColors && d_2.b(this) == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    /**
     * Passing false hands null to d_2.c rather than restoring any earlier tint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ColorStateList tintList;
        if (useMaterialThemeColors) {
            tintList = getMaterialThemeColorsTintList();
        } else {
            tintList = null;
        }

        d_2.c(this, tintList);
    }

    /**
     * Built once per instance and cached, so later theme colour changes are not picked up.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int checkedColor = i1.a_2.d(this, b_2.f);
            int uncheckedColor = i1.a_2.d(this, b_2.h);
            int backgroundColor = i1.a_2.d(this, b_2.k);
            // Entry i pairs with row i of colorStates. The last argument is 1.0 for row 0, 0.54
            // for row 1 and 0.38 for rows 2 and 3.
            int[] checkBoxColorStates = new int[colorStates.length];
            checkBoxColorStates[0] = i1.a_2.h(backgroundColor, checkedColor, 1.0F);
            checkBoxColorStates[1] = i1.a_2.h(backgroundColor, uncheckedColor, 0.54F);
            checkBoxColorStates[2] = i1.a_2.h(backgroundColor, uncheckedColor, 0.38F);
            checkBoxColorStates[3] = i1.a_2.h(backgroundColor, uncheckedColor, 0.38F);
            this.materialThemeTintList = new ColorStateList(colorStates, checkBoxColorStates);
        }

        return this.materialThemeTintList;
    }

    /**
     * Four rows, whose order must match the indices above. A negative id matches when that state
     * is absent, and ColorStateList uses the first matching row.
     */
    private static final int[][] colorStates = new int[][]{{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
}
