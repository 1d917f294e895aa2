/*
 * Binds each file path to one grid cell whose root view is an ImageView, showing a small thumbnail
 * taken from that video file.
 */
package com.valvifen.scan.whatscan

import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class VideoAdapter(private val paths: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)) {}

    override fun getItemCount() = paths.size

    /**
     * The root of item_video must be an ImageView or the cast throws; a thumbnail is decoded on
     * every bind, and a null result clears the cell.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageBitmap(ThumbnailUtils.createVideoThumbnail(paths[position], MediaStore.Images.Thumbnails.MINI_KIND))
    }
}
