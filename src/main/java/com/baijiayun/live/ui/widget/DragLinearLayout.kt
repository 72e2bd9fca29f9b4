/*
 * A LinearLayout that the user can drag by touch, kept inside the screen or, when the styled
 * boolean is set, inside its parent's measured size. Screen bounds come from display metrics at
 * construction and on each configuration change, minus the status bar in portrait.
 * onInterceptTouchEvent records the raw start point on down and shifts the view by the raw delta
 * on move once a threshold is passed, copying the new position into margins. On up it intercepts
 * only if a drag happened, so plain taps still reach the children.
 */
package com.baijiayun.live.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.baijiayun.live.ui.R

class DragLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Raw screen coordinates of the last point the view was laid out for; reset on every down and
     * advanced only after an actual layout.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    /**
     * Clamping bounds; replaced by the parent's measured size on each down when useParentContainer
     * is set, and read again from the display on configuration change.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var statusBarHeight: Int = 0
    /**
     * Once true for a gesture, every later move relayouts without the threshold check.
     */
    private var hasMove: Boolean = false
    private var dy: Int = 0
    private var dx: Int = 0
    private var useParentContainer: Boolean = false

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragLinearLayout)
            useParentContainer = typedArray.getBoolean(R.styleable.DragLinearLayout_userParentContainer, false)
            typedArray.recycle()
        }
        initScreenParam(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        initScreenParam(context)
    }

    private fun initScreenParam(context: Context) {
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        // Looked up by name in system resources; if not found the height stays at its previous
        // value, 0 at first.
        val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = this.resources.getDimensionPixelSize(resourceId)
        }
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= statusBarHeight
        }

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                hasMove = false
                lastX = ev.rawX.toInt()
                lastY = ev.rawY.toInt()
                if (useParentContainer && parent is ViewGroup) {
                    val parentView: ViewGroup = parent as ViewGroup
                    screenWidth = parentView.measuredWidth
                    screenHeight = parentView.measuredHeight
                }
            }
            MotionEvent.ACTION_MOVE -> {
                dx = ev.rawX.toInt() - lastX
                dy = ev.rawY.toInt() - lastY
                var l = left + dx
                var t = top + dy
                var r = right + dx
                var b = bottom + dy

                // Example: width 200, left 10, dx -30 gives l = -20, clamped to l = 0, r = 200.
                // Right and bottom clamps run after left and top, so they win when the view is
                // larger than the bounds.
                if (l < 0) {
                    l = 0
                    r = l + width
                }

                if (r > screenWidth) {
                    r = screenWidth
                    l = r - width
                }

                if (t < 0) {
                    t = 0
                    b = t + height
                }

                if (b > screenHeight) {
                    b = screenHeight
                    t = b - height
                }

                // Compares against the current left/top, not the last laid-out point, so small
                // deltas keep growing from the down point until one passes the threshold.
                if (checkNeedLayout(left, l, top, t)) {
                    layout(l, t, r, b)
                    // Margins are set to the distance from each bound, so a parent placing the
                    // view by margins puts it in the same spot; no requestLayout is issued here.
                    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
                        (this.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = l
                        (this.layoutParams as ViewGroup.MarginLayoutParams).topMargin = t
                        (this.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = screenWidth - r
                        (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = screenHeight - b
                    }
                    // Updated only after a layout, which is what lets sub-threshold motion
                    // accumulate.
                    lastX = ev.rawX.toInt()
                    lastY = ev.rawY.toInt()
                    hasMove = true
                }

            }
            // Returning true here takes the up event away from the children, so a drag does not
            // end as a click.
            MotionEvent.ACTION_UP -> return hasMove
        }

        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Distance in pixels the first move must exceed on either axis.
     */
    private val threshold = 50


    /**
     * Example: left 100 to 130 and top 50 to 90 gives max(30, 40) = 40, not above 50, so false
     * unless a move already happened.
     */
    private fun checkNeedLayout(left: Int, nLeft: Int, top: Int, nTop: Int): Boolean {
        if (Math.max(Math.abs(left - nLeft), Math.abs(top - nTop)) > threshold || hasMove) {
            return true
        }
        return false
    }

}
