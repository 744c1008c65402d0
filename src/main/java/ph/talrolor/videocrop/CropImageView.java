/*
 * Extends the cropper view so that the crop window's edges and the view's size are copied into
 * static fields after every change that can move them: a layout, each touch event, and a change of
 * aspect-ratio setting. Because the fields are static, other code can read them without holding
 * the view, and the last view to update them wins.
 */
package ph.talrolor.videocrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * The cropper library's view. The crop window's edges and the view's size, in the view's pixels,
 * are kept where VideoCropActivity reads them, each time the window is laid out or moved.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    /**
     * These are zero until the first layout. They are read from the library's static Edge values,
     * in this view's pixels.
     */
    public static float cropWindowLeft, cropWindowTop, cropWindowRight, cropWindowBottom;
    private static int cropViewWidth, cropViewHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getCropViewWidth() {
        return cropViewWidth;
    }

    public static int getCropViewHeight() {
        return cropViewHeight;
    }

    private void keepCropWindow() {
        cropWindowLeft = Edge.LEFT.getCoordinate();
        cropWindowTop = Edge.TOP.getCoordinate();
        cropWindowRight = Edge.RIGHT.getCoordinate();
        cropWindowBottom = Edge.BOTTOM.getCoordinate();
        cropViewWidth = getWidth();
        cropViewHeight = getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        keepCropWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Dispatch comes first, so the stored edges are the ones the event has just moved.
        boolean handled = super.dispatchTouchEvent(event);
        keepCropWindow();
        return handled;
    }

    @Override
    public void setFixedAspectRatio(boolean fixAspectRatio) {
        super.setFixedAspectRatio(fixAspectRatio);
        keepCropWindow();
    }

    @Override
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        super.setAspectRatio(aspectRatioX, aspectRatioY);
        keepCropWindow();
    }
}
