package themeres;

import com.google.android.material.R;

public final class Attrs {

    public static final int checkBoxStyle = R.attr.checkboxStyle;
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int colorControlActivated = R.attr.colorControlActivated;
    public static final int colorSurface = R.attr.colorSurface;

    private Attrs() {
    }
}
