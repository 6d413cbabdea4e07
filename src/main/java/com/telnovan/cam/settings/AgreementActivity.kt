/*
 * Shows the service agreement page in a WebView and closes when the back icon is tapped. onCreate
 * runs the lifecycle helper hooks around super.onCreate and pads the root from the status-bar
 * height and the layout callback. It then configures and loads the WebView and routes the back
 * icon to onClick.
 */
package com.telnovan.cam.settings

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import com.telnovan.cam.R.id
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.cartoon.R
import network.ServerOverride

class AgreementActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_agreement

    override fun onClick(v: View?) {
        // Matches by reference against a fresh lookup of iv_back, so only the back icon finishes
        // the activity and any other view passed in is ignored.
        if (v == findViewById<ImageView>(id.iv_back)) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val pageId = ActivityLifecycleHelper.getStatusBarHeight(this)
        ActivityUtils.doOnLayout(this) { shown, height ->
            // The root keeps the status-bar inset on top and makes room for the keyboard below.
            findViewById<View>(id.cl_root)?.setPadding(0, pageId, 0, if (shown) height else 0)
        }

        val webView = findViewById<WebView>(id.web_view)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Setting any WebViewClient keeps link navigation inside this WebView rather than handing
        // it to an external browser.
        webView.webViewClient = WebViewClient()
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.loadUrl(ServerOverride.rewrite("http://static.example/app/service.html"))

        findViewById<ImageView>(id.iv_back).setOnClickListener(this)
    }
}
