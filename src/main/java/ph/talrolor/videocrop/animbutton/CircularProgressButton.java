/*
 * Subclasses the library button with only its layout-inflation constructor, so layouts can name it
 * by this package.
 */
package ph.talrolor.videocrop.animbutton;

import android.content.Context;
import android.util.AttributeSet;

/** The circular-progress-button library's button, under the app's own name. */
public class CircularProgressButton extends com.dd.CircularProgressButton {

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
