/*
 * Maps the value range 0..maxValue onto the view's width, inset by one thumb radius at each end.
 * It draws the track, the chosen slice, both thumbs and an optional play-head line. A touch-down
 * picks the nearer thumb, and each move sets that thumb through the same clamping setters that
 * code uses, so the listener hears every change. Set maxValue before the thumbs, and set the right
 * thumb before the left, because each setter clamps against the values already set.
 */
package ph.talrolor.videocrop.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar over the video's duration: two thumbs that are dragged to pick the start and the end
 * of the slice, and a play-head mark while the slice plays.
 */
public class VideoSliceSeekBar extends View {

    public interface RangeChangeListener {
        void onRangeChanged(long left, long right);
    }

    private static final int NO_THUMB = 0, LEFT_THUMB = 1, RIGHT_THUMB = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten dp in pixels, so 20 at density 2. It also insets the track at both ends.
     */
    private final float thumbRadius;
    private RangeChangeListener listener;
    private long maxValue, leftProgress, rightProgress;
    /** The play-head, or -1 when nothing plays. */
    private long currentPosition = -1;
    private boolean sliceBlocked;
    private int draggedThumb = NO_THUMB;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** Kept between 0 and the right thumb. */
    public void setLeftProgress(long progress) {
        leftProgress = Math.max(0, Math.min(progress, rightProgress));
        rangeChanged();
    }

    /** Kept between the left thumb and the maximum. */
    public void setRightProgress(long progress) {
        rightProgress = Math.max(leftProgress, Math.min(progress, maxValue));
        rangeChanged();
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    public void setCurrentPosition(long position) {
        currentPosition = position;
        invalidate();
    }

    /** While blocked, the thumbs stay where they are. */
    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
    }

    public void onPlaybackStopped() {
        currentPosition = -1;
        invalidate();
    }

    /**
     * Every setter path ends here, so the listener also fires for changes made in code and for
     * clamped values that did not move.
     */
    private void rangeChanged() {
        if (listener != null) {
            listener.onRangeChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    /**
     * Example: width 220 and radius 10 give a 200-pixel track, so value 2500 of 10000 lands at 10
     * + 200 * 2500 / 10000 = 60. With maxValue 0, every value sits at the left inset.
     */
    private float toX(long value) {
        float track = getWidth() - 2 * thumbRadius;
        return thumbRadius + (maxValue == 0 ? 0 : track * value / maxValue);
    }

    private long toValue(float x) {
        float track = getWidth() - 2 * thumbRadius;
        // The inverse of toX: x 60 gives (60 - 10) / 200 * 10000 = 2500. A touch beyond either
        // inset gives a value below 0 or above maxValue, which the setters then clamp.
        return track <= 0 ? 0 : (long) ((x - thumbRadius) / track * maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the whole gesture, so no thumb is picked while blocked or before
        // a duration is known.
        if (sliceBlocked || maxValue == 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer in pixels is taken, with ties going to the left one. Returning
                // true keeps the move and up events coming to this view.
                draggedThumb = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? LEFT_THUMB : RIGHT_THUMB;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == LEFT_THUMB) {
                    setLeftProgress(toValue(x));
                } else if (draggedThumb == RIGHT_THUMB) {
                    setRightProgress(toValue(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = NO_THUMB;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = toX(leftProgress), right = toX(rightProgress);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(21, 101, 192));
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, thumbRadius, paint);
        canvas.drawCircle(right, y, thumbRadius, paint);
        if (currentPosition >= 0) {
            float head = toX(currentPosition);
            paint.setColor(Color.rgb(255, 111, 0));
            canvas.drawLine(head, 0, head, getHeight(), paint);
        }
    }
}
