/*
 * A FrameLayout that overlays an inflated progress view or message view on its own children. Both
 * layouts come from XML attributes, with defaults when they are absent. showProgress inflates its
 * view once and reuses it. showMessage throws away a visible message view and inflates a new one.
 * showMain removes both overlays so the main content shows again.
 */
package com.obtafen.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.obtafen.sdk.R

class ProgressLayout(ctx: Context, attr: AttributeSet) : FrameLayout(ctx, attr) {
    private var progressView: View? = null
    private var messageView: View? = null
    /**
     * One params object is shared by both overlays and is resized on each measure, so overlays
     * added later take the last measured pixel size instead of MATCH_PARENT.
     */
    private val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    private var progressLayoutResId: Int
    private var messageLayoutResId: Int
    init {
        // Assigns a fixed id only when the XML gave none.
        if (id == View.NO_ID) id = R.id.progress_layout_id

        ctx.obtainStyledAttributes(attr, R.styleable.ProgressLayout, 0, 0).apply {
            progressLayoutResId = getResourceId(R.styleable.ProgressLayout_progressLayout, R.layout.default_progress_layout)
            messageLayoutResId = getResourceId(R.styleable.ProgressLayout_messageLayout, R.layout.message_progress_layout)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layoutParams.width = measuredWidth
        layoutParams.height = measuredHeight
    }

    fun showMain() {
        removeView(progressView)
        removeView(messageView)
        progressView = null
        messageView = null
    }

    fun showProgress(msg: String? = null) {
        if (progressView == null) {
            // With a null root, attachToRoot has no effect, so the view is attached only by the
            // addView below.
            progressView = LayoutInflater.from(context).inflate(progressLayoutResId, null, true)
            addView(progressView, layoutParams)
        }
        progressView?.visibility = View.VISIBLE
        progressView?.findViewById<TextView>(R.id.tvProgressMsg)?.apply { text = msg }
    }

    fun showMessage(msg: String? = null) {
        // A visible message view is replaced rather than reused, so each call starts from a
        // freshly inflated layout.
        if (messageView != null && messageView!!.visibility == View.VISIBLE) {
            removeView(messageView)
            messageView = null
        }
        if (messageView == null) {
            messageView = LayoutInflater.from(context).inflate(messageLayoutResId, null, true)
            addView(messageView, layoutParams)
        }
        messageView?.findViewById<TextView>(R.id.tvMessage)?.apply { text = msg }
    }
}
