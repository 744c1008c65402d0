package themeutil;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.internal.ThemeEnforcement;

public final class ThemeOverlay {

    private ThemeOverlay() {
    }

    /** context with the theme overlay that the attributes or the style name laid over it. */
    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        return ThemeEnforcement.createThemedContext(context, attributeSet, defStyleAttr, defStyleRes);
    }
}
