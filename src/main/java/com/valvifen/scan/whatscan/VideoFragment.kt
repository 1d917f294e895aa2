/*
 * Lists the .mp4 files in a status-media folder on external storage, newest first, and shows them
 * in a RecyclerView through VideoAdapter. onCreateView fills the paths list before it hands that
 * list to the adapter. The touch listener reads from the same list by position, so a tapped row
 * opens VideoDetailActivity with the matching file path as the "videoPath" extra.
 */
package com.valvifen.scan.whatscan

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Arrays

class VideoFragment : Fragment() {
    private var rvVideos: RecyclerView?=null
    private var paths: ArrayList<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_video, container, false)
        rvVideos =view.findViewById(R.id.rvVideos)
        paths = ArrayList()

        // activity!! throws if the fragment is detached. While onCreateView runs, the fragment is
        // normally attached.
        rvVideos?.addOnItemTouchListener(RecyclerItemClickListener(activity!!,rvVideos!!,object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                startActivity(
                    Intent(activity, VideoDetailActivity::class.java)
                        .putExtra(
                            "videoPath", paths?.get(position)
                        )
                )
            }

            override fun onItemLongClick(view: View, position: Int) {}
        }))
        // Your WhatsApp Status Video Dir
        val targetPath = Environment.getExternalStorageDirectory().absolutePath + "/WhatsApp/Media/.Statuses/"
        // Get all files in Directory
        val targetDirectory = File(targetPath)
        if(targetDirectory.isDirectory){
            // listFiles() returns null on an I/O error, so the loop then sees an empty array.
            val videoFiles = targetDirectory.listFiles() ?: arrayOf()
            // Sort the file by Last Modified.
            Arrays.sort(videoFiles) { lhs, rhs ->
                if (lhs.lastModified() > rhs.lastModified()) {
                    -1
                } else if (lhs.lastModified() < rhs.lastModified()) {
                    1
                } else {
                    0
                }
            }
            // For each files add to paths list
            for (video in videoFiles) {
                // Get file path
                val path = video.absolutePath
                //Get only file extensions .mp4
                val extension = path.substring(path.lastIndexOf("."))
                if (extension == ".mp4") {
                    paths?.add(video.absolutePath)
                }
            }
        }


        rvVideos?.addItemDecoration(GridItemDecoration(10, 2))
        // The adapter is set only after scanning, so the first layout already shows every
        // collected path.
        rvVideos?.adapter = VideoAdapter(paths!!)

        return view
    }
}
