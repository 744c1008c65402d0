/*
 * A checkbox that applies Material theme attributes. The constructor wraps the context in the
 * default Material checkbox style, applies any explicit buttonTint and records the
 * useMaterialThemeColors flag. When it is attached to a window with the flag set and no tint
 * present, it installs a tint built from colorPrimary, colorControlActivated and colorSurface.
 * setUseMaterialThemeColors can switch that tint on or off at any time.
 */
package app.ui;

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

public class ThemedCheckBox extends AppCompatCheckBox {
    /**
     * Fallback style used when neither the XML attributes nor the theme supply one.
     */
    private static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * ColorStateList picks the first entry whose states all match, so each of the four
     * enabled/checked combinations maps to the color at the same index in the tint array.
     */
    private static final int[][] stateColorStates =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };
    private boolean useMaterialThemeColors;
    private ColorStateList materialThemeTint;

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.checkboxStyle);
    }

    public ThemedCheckBox(
            Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(ThemeEnforcement.createThemedContext(context, attributeSet, defStyleAttr, defaultStyleRes), attributeSet, defStyleAttr);
        // Reassigning to the wrapped context makes attribute lookup use the themed context that
        // was passed to super.
        context = getContext();
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.MaterialCheckBox, defStyleAttr, defaultStyleRes);
        // Only an explicitly set buttonTint is applied; otherwise setButtonTintList is not called here.
        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, a, R.styleable.MaterialCheckBox_buttonTint));
        }
        useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // Recycling the TypedArray after both reads returns it for reuse, so it must not be read
        // afterward.
        a.recycle();
    }

    // Builds (once) the tint for the four enabled/checked state combinations.
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeTint == null) {
            // Colors are resolved from this view's themed context on first use and then cached, so
            // later theme changes do not alter the tint.
            int colorPrimary = MaterialColors.getColor(this, R.attr.colorPrimary);
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int[] materialThemeColorsTintList = new int[stateColorStates.length];
            // Each color is the second color layered over colorSurface at the given alpha. Enabled
            // and checked gets full primary, enabled and unchecked gets activated at medium alpha,
            // and both disabled states get activated at disabled alpha.
            materialThemeColorsTintList[0] = MaterialColors.layer(colorSurface, colorPrimary, MaterialColors.ALPHA_FULL);
            materialThemeColorsTintList[1] = MaterialColors.layer(colorSurface, colorControlActivated, MaterialColors.ALPHA_MEDIUM);
            materialThemeColorsTintList[2] = MaterialColors.layer(colorSurface, colorControlActivated, MaterialColors.ALPHA_DISABLED);
            materialThemeColorsTintList[3] = MaterialColors.layer(colorSurface, colorControlActivated, MaterialColors.ALPHA_DISABLED);
            materialThemeTint = new ColorStateList(stateColorStates, materialThemeColorsTintList);
        }
        return materialThemeTint;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag read in the constructor takes effect here, and only when
        // CompoundButtonCompat.getButtonTintList(this) returns null, so an existing value is kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false calls setButtonTintList with null rather than restoring any earlier value.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
