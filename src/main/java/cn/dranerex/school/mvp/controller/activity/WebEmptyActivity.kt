/*
 * Plain activity that shows an X5WebView and loads the address passed in the "url" intent extra,
 * with no title bar, back handling or fullscreen video support.
 */
package cn.dranerex.school.mvp.controller.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.dranerex.school.R
import cn.dranerex.school.widget.X5WebView

class WebEmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_empty)
        findViewById<X5WebView>(R.id.webView).visibility =View.VISIBLE
        val url = intent.getStringExtra("url")
        findViewById<X5WebView>(R.id.webView).loadUrl(url)
    }
}
