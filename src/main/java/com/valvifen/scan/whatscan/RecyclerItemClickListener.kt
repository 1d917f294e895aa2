/*
 * Turns touches on a RecyclerView into item taps and long presses: a GestureDetector classifies
 * each event, the child under the touch point is found, and the listener gets that view with its
 * adapter position.
 */
package com.valvifen.scan.whatscan

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerItemClickListener(context: Context, recyclerView: RecyclerView, private val listener: OnItemClickListener) :
    RecyclerView.SimpleOnItemTouchListener() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes onTouchEvent report the tap at ACTION_UP, which
        // onInterceptTouchEvent needs to fire onItemClick.
        override fun onSingleTapUp(e: MotionEvent) = true

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return
            listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child))
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(e)) rv.findChildViewUnder(e.x, e.y)?.let {
            listener.onItemClick(it, rv.getChildAdapterPosition(it))
        }
        // Never claiming the gesture leaves scrolling to the RecyclerView.
        return false
    }
}
