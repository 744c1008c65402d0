package themeres;

import com.google.android.material.R;

public final class Styleables {

    public static final int[] themedCheckBox = R.styleable.MaterialCheckBox;
    public static final int themedCheckBox_buttonTint = R.styleable.MaterialCheckBox_buttonTint;
    public static final int themedCheckBox_useMaterialThemeColors = R.styleable.MaterialCheckBox_useMaterialThemeColors;

    private Styleables() {
    }
}
