/*
 * Plays the video whose path arrives in the videoPath extra, using a VideoView built in code as
 * the whole content and started at once.
 */
package com.valvifen.scan.whatscan

import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

class VideoDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(VideoView(this).apply {
            setVideoPath(intent.getStringExtra("videoPath"))
            start()
        })
    }
}
