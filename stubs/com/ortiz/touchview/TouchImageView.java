package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stands in for com.ortiz.touchview.TouchImageView (the TouchImageView library, which no registry here
 * serves): an ImageView that fits its image in the view and lets the user pinch to zoom, double-tap to zoom
 * (and back) and drag to pan; a single tap is a click. A touch listener that the app sets is kept and called
 * after the view's own gesture handling, whatever it returns. Only the members the app calls: maxZoom, and
 * canScrollHorizontally, which tells whether the zoomed image can still pan that way (the pager gives way to it then).
 */
public class TouchImageView extends AppCompatImageView {
    private final float minZoom = 1f;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private float panX;
    private float panY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Matrix drawMatrix = new Matrix();
    private OnTouchListener userTouchListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                panX -= distanceX;
                panY -= distanceY;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(isZoomed() ? minZoom : Math.min(maxZoom, minZoom * 2f));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
        setZoom(zoom);
    }

    private boolean isZoomed() {
        return zoom != minZoom;
    }

    private void setZoom(float scale) {
        zoom = Math.max(minZoom, Math.min(maxZoom, scale));
        applyMatrix();
    }

    private void resetZoom() {
        panX = 0f;
        panY = 0f;
        setZoom(minZoom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (userTouchListener != null) {
            userTouchListener.onTouch(this, event);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        float extra = extraWidth();
        if (extra <= 0f) {
            return false;
        }
        // panX runs from -extra/2 (right edge shown) to extra/2 (left edge shown).
        return direction < 0 ? panX < extra / 2f : panX > -extra / 2f;
    }

    /** How much wider than the view the zoomed image is. */
    private float extraWidth() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return 0f;
        }
        return drawable.getIntrinsicWidth() * fitScale(drawable) * zoom - getWidth();
    }

    private float fitScale(Drawable drawable) {
        float sx = getWidth() / (float) drawable.getIntrinsicWidth();
        float sy = getHeight() / (float) Math.max(1, drawable.getIntrinsicHeight());
        return Math.min(sx, sy);
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = fitScale(drawable) * zoom;
        float width = drawable.getIntrinsicWidth() * scale;
        float height = drawable.getIntrinsicHeight() * scale;
        float extraX = Math.max(0f, width - getWidth()) / 2f;
        float extraY = Math.max(0f, height - getHeight()) / 2f;
        panX = Math.max(-extraX, Math.min(extraX, panX));
        panY = Math.max(-extraY, Math.min(extraY, panY));
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate((getWidth() - width) / 2f + panX, (getHeight() - height) / 2f + panY);
        setImageMatrix(drawMatrix);
    }
}
