/*
 * Adds pinch and double-tap zoom to a RecyclerView, plus dragging the list while it is enlarged.
 * onInterceptTouchEvent records bounds and touch offsets on DOWN and translates the view on MOVE.
 * It feeds every event it does not drop to a scale detector and a gesture detector. Their
 * callbacks (onScale, onScaleBegin, onScaleEnd and the double-tap listener set in init) share the
 * scale field, animate the view and notify an adapter that implements ZoomAdapter. Interception
 * happens only while a scale gesture that began over an item is in progress.
 */
package ui.zoom

import app.scrollbar.RefreshLayout
import android.content.Context
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.absoluteValue

@Suppress("DEPRECATION")
class RecyclerZoomListener(
    context: Context,
    private val recyclerView: RecyclerView,
    private val refreshLayout: RefreshLayout?,
    private val singleTapListener: () -> Unit
) : RecyclerView.OnItemTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Compared with the view's global visible rect to decide whether horizontal dragging is
     * allowed.
     */
    private val screenWidth = context.resources.displayMetrics.widthPixels
    private val scaleDetector = ScaleGestureDetector(context, this)
    /**
     * Uses an empty listener for ordinary gestures; the tap callbacks are attached in init.
     */
    private val gestureDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())
    /**
     * Set on DOWN so that rawX/rawY plus the offset gives the view's new translation as the finger
     * moves.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f

    /**
     * The view's y at the first DOWN; 0 is treated as not yet recorded.
     */
    private var initialY = 0f
    /**
     * Global visible top and bottom, captured once, that limit vertical dragging at the list ends.
     */
    private var bottomBound = 0
    private var topBound = 0
    /**
     * True between an accepted onScaleBegin and onScaleEnd, and returned from
     * onInterceptTouchEvent.
     */
    private var scaleFromItem = false
    /**
     * Holds the inverse of the view's animated scale: 0.5 means the view is drawn at 2x, and
     * values below 1 mean it is enlarged.
     */
    private var scale = 1f
    private var enabled = true
    private var disallowIntercept = false

    // Adapter that reacts to zoom changes
    interface ZoomAdapter {
        fun onZoomScaleChanged(scale: Float)
        fun onZoomSettled()
    }


    init {
        gestureDetector.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Double tap switches between the normal size and 2x.
                return toggleZoom()
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }

            // Fires only when no second tap follows, so it never overlaps a double tap.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                singleTapListener()
                return true
            }
        })
        // Without quick scale, a double tap followed by a drag does not start a scale gesture.
        scaleDetector.isQuickScaleEnabled = false
    }

    private fun setTouchOffsets(recyclerView: RecyclerView, event: MotionEvent) {
        touchOffsetX = recyclerView.x - event.rawX
        // Example: with y 100 and initialY 100, a DOWN at rawY 500 gives an offset of -500, and a
        // move to rawY 540 gives translationY 40.
        touchOffsetY = recyclerView.y - event.rawY - initialY
    }

    private fun translateOnMove(event: MotionEvent) {
        // If we're zooming out move the entire recyclerview
        if (scale < 1f) {
            val globalRect = Rect()
            recyclerView.getGlobalVisibleRect(globalRect)
            translateVertically(event, globalRect)
            translateHorizontally(event, globalRect)
        }
    }

    private fun translateHorizontally(
        event: MotionEvent,
        globalRect: Rect
    ) {
        val offsetX = event.rawX + touchOffsetX
        // True when the new offset is below the current translation.
        val movingRight = offsetX < recyclerView.translationX
        val isFullScreenWidth = globalRect.width() == screenWidth
        val showingLeftBounds = globalRect.left > 0
        val showingRightBounds = globalRect.right < screenWidth
        // Panning is applied when the view spans exactly the screen width, or when a visible edge
        // lets it move in that direction.
        if (isFullScreenWidth || showingLeftBounds && movingRight || showingRightBounds && !movingRight) {
            recyclerView.translationX = offsetX
        }
    }

    private fun translateVertically(
        event: MotionEvent,
        globalRect: Rect
    ) {
        // Requires a LinearLayoutManager; any other layout manager throws here.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val atTop = position == 0
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        val atBottom = layoutManager.findLastVisibleItemPosition() == itemCount - 1
        val offsetY = event.rawY + touchOffsetY
        val movingDown = offsetY > recyclerView.translationY
        val pastTopBound = globalRect.top > topBound
        val pastBottomBound = globalRect.bottom < bottomBound

        // A view below its start may move back up freely, or further down only at the first item
        // and before the top passes topBound; the branch below mirrors this for the last item, and
        // an offset of exactly 0 is never applied.
        if (offsetY > 0 && (!movingDown || (!pastTopBound && atTop))) {
            recyclerView.translationY = offsetY
        } else if (offsetY < 0 && (movingDown || (!pastBottomBound && atBottom))) {
            recyclerView.translationY = offsetY
        }

        // Pull-to-refresh stays off while the list is shifted; animateZoom turns it back on.
        if (recyclerView.translationY != 0f) refreshLayout?.isEnabled = false
    }

    private fun toggleZoom(): Boolean {
        // 1/scale equals 1 only when scale is 1, so normal size goes to 2x and any other state
        // returns to 1, with the adapter notified first.
        val nextScale = if (1 / scale == 1f) 2f else 1f
        if (nextScale == 1f) {
            (recyclerView.adapter as? ZoomAdapter)?.let { adapter ->
                adapter.onZoomScaleChanged(1f)
                adapter.onZoomSettled()
            }
        }
        scale = 1 / nextScale
        animateZoom(nextScale, 0f)
        return true
    }

    /**
     * translationY is always reset to 0, but translationX only when it is given, so a pinch keeps
     * the horizontal pan.
     */
    private fun animateZoom(scale: Float, translationX: Float?) {
        val animator = recyclerView.animate()
            .scaleX(scale)
            .scaleY(scale)
            .translationY(0f)
        if (translationX != null) {
            animator.translationX(translationX)
        }
        refreshLayout?.isEnabled = true
        animator.start()
    }

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        // Never intercept (or consume) touch events while disabled
        if (!enabled) return false
        // Reset to default after a disallow-intercept request
        if (disallowIntercept) {
            // After a disallow request, DOWN clears it, sets the touch offsets and still reaches the
            // detectors. MOVE, UP and CANCEL clear it and return without feeding the detectors.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    disallowIntercept = false
                    setTouchOffsets(recyclerView, event)
                }
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP -> {
                    disallowIntercept = false
                    return false
                }
                else -> return false
            }
        } else {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (initialY == 0f) {
                        initialY = recyclerView.y
                    }
                    // bounds should only be set once
                    if (bottomBound == 0) {
                        val globalRect = Rect()
                        recyclerView.getGlobalVisibleRect(globalRect)
                        bottomBound = globalRect.bottom
                        topBound = globalRect.top
                    }
                    setTouchOffsets(recyclerView, event)
                }
                MotionEvent.ACTION_MOVE -> {
                    translateOnMove(event)
                }
            }
        }
        // Single and scale events may separately occur
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Events are claimed only during an item-started scale gesture; RecyclerView then routes
        // them to onTouchEvent.
        return scaleFromItem
    }

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
        // Single and scale events may separately occur
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) {
        // Stored here and acted on at the start of the next intercepted event.
        disallowIntercept = disallow
    }

    /**
     * OnScaleGestureListener for changes in scale callbacks (on touch move)
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Spreading the fingers gives a detector factor above 1 and a negative change: from scale
        // 1, a factor of 1.2 gives newScale 0.8.
        val scaleFactor = 1 - detector.scaleFactor
        if (scaleFactor.absoluteValue < 0.001f) return false
        val newScale = scale + scaleFactor
        // Scales outside 0.5..1.5 are ignored
        if (newScale < 0.5f || newScale > 1.5f) {
            return true
        }
        if (newScale > 1f) {
            // Zooming in from a zoomed-out state returns to scale 1
           if (scale < 1f) {
               scale = 1f
               animateZoom(scale, 0f)
            } else {
               // No view animation here; the adapter alone gets the inverse, for example 0.8 for
               // 1.25.
               scale = newScale
                // Notify the adapter once the scale passes 1.1
                if (newScale > 1.1f) {
                    (recyclerView.adapter as? ZoomAdapter)?.onZoomScaleChanged(1f/newScale)
                }
            }
        } else {
            // Zooming out animates the view scale
            scale += scaleFactor
            // Continuing the example, scale 0.8 animates the view to 1.25x.
            animateZoom(1/scale, null)
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Confirm scaling has started inside a topmost item boundary
        val view = recyclerView.findChildViewUnder(detector.focusX, detector.focusY)
        // Accepted only when the focal point lies over a child that has a valid layout position.
        scaleFromItem = view != null && recyclerView.getChildLayoutPosition(view) != -1
        if (scaleFromItem) {
            recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        }
        // Returning false makes the detector ignore the rest of this gesture.
        return scaleFromItem
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Ends interception and lets the adapter finalize whatever scale it last received.
        scaleFromItem = false
        (recyclerView.adapter as? ZoomAdapter)?.onZoomSettled()
    }
}
