package themeres;

import com.google.android.material.R;

public final class Styles {

    public static final int themedCheckBox = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    private Styles() {
    }
}
