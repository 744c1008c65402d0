package colorutil;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/** The theme's colours, through the Material library. */
public final class ThemeColors {

    private ThemeColors() {
    }

    /** The colour that attr names in view's theme. */
    public static int resolve(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }

    /** overlay laid over background at alpha. */
    public static int overlay(int background, int overlay, float alpha) {
        return MaterialColors.layer(background, overlay, alpha);
    }
}
