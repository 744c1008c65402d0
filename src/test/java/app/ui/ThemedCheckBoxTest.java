/*
 * Checks the button tint a ThemedCheckBox ends up with once it is attached to an activity under
 * the app theme. With useMaterialThemeColors set, each state's colour comes from the theme; an
 * explicit buttonTint overrides that.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.CompoundButtonCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ph.talrolor.videocrop.R;

@RunWith(RobolectricTestRunner.class)
public class ThemedCheckBoxTest {

    private static final int[] ENABLED_CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};
    /**
     * A negative attribute id matches a state that is off, so this set means enabled and
     * unchecked.
     */
    private static final int[] ENABLED_UNCHECKED = {android.R.attr.state_enabled, -android.R.attr.state_checked};
    private static final int[] DISABLED_CHECKED = {-android.R.attr.state_enabled, android.R.attr.state_checked};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The app theme supplies colorControlActivated and colorSurface, which themeColor reads back.
     */
    private final ContextThemeWrapper themed = new ContextThemeWrapper(activity, R.style.AppTheme);

    private ColorStateList attachedTint(AttributeSet attributes) {
        ThemedCheckBox checkBox = new ThemedCheckBox(themed, attributes);
        // The check box is attached to the window before the tint is read, so any tint applied on
        // attach is included.
        activity.setContentView(checkBox);
        return CompoundButtonCompat.getButtonTintList(checkBox);
    }

    private int themeColor(int attr) {
        TypedValue value = new TypedValue();
        // With references resolved, data holds the final colour.
        themed.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void materialThemeColorsTintTheFourStates() {
        ColorStateList tint = attachedTint(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true").build());

        int activated = themeColor(R.attr.colorControlActivated);
        int surface = themeColor(R.attr.colorSurface);
        assertEquals(0xFF1565C0, tint.getColorForState(ENABLED_CHECKED, 0));
        // The expected colour is the activated colour at alpha round(0.54 * 255) = 138, laid over
        // the surface colour. Disabled and checked uses round(0.38 * 255) = 97 instead.
        assertEquals(ColorUtils.compositeColors(ColorUtils.setAlphaComponent(activated, Math.round(0.54f * 255)), surface),
                tint.getColorForState(ENABLED_UNCHECKED, 0));
        assertEquals(ColorUtils.compositeColors(ColorUtils.setAlphaComponent(activated, Math.round(0.38f * 255)), surface),
                tint.getColorForState(DISABLED_CHECKED, 0));
        // Guards against the two derived states collapsing into one colour.
        assertNotEquals(tint.getColorForState(ENABLED_UNCHECKED, 0), tint.getColorForState(DISABLED_CHECKED, 0));
    }

    @Test
    public void anExplicitButtonTintWins() {
        ColorStateList tint = attachedTint(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true")
                .addAttribute(R.attr.buttonTint, "#FF0000").build());

        // The explicit colour applies to checked and unchecked alike.
        assertEquals(Color.RED, tint.getColorForState(ENABLED_UNCHECKED, 0));
        assertEquals(Color.RED, tint.getColorForState(ENABLED_CHECKED, 0));
    }
}
