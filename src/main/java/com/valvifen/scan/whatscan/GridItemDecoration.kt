/*
 * Gives grid cells equal gaps between columns and at both edges by splitting the spacing across
 * neighbouring cells' left and right offsets.
 */
package com.valvifen.scan.whatscan

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val top = if (position < spanCount) spacing else 0
        // With spacing 12 and spanCount 3, column 0 gets left 12, right 4, and column 1 left 8,
        // right 8, so each inner gap is 12.
        outRect.set(spacing - column * spacing / spanCount, top, (column + 1) * spacing / spanCount, spacing)
    }
}
