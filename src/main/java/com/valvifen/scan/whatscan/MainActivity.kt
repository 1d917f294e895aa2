/*
 * Shows the main layout and wires its web button to start WebActivity through an explicit intent;
 * the activity keeps no state of its own.
 */
package com.valvifen.scan.whatscan

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<Button>(R.id.btnWeb).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java))
        }
    }
}
