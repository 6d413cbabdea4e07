/*
 * Shows the privacy policy in a WebView and closes on the back icon. It uses the same setup as the
 * agreement screen, except for the URL and for handing the layout callback to PolicyInsetsListener
 * instead of an inline lambda.
 */
package com.telnovan.cam.settings

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import app.analytics.ActivityLifecycleHelper
import app.analytics.ActivityUtils
import app.settings.feedback.PolicyInsetsListener
import com.telnovan.cam.R.id
import com.telnovan.cam.base.BaseActivity
import com.telnovan.cam.cartoon.R
import network.ServerOverride

class PolicyActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_policy

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(id.iv_back)) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityLifecycleHelper.afterCreate(this)
        val pageId = ActivityLifecycleHelper.getStatusBarHeight(this)
        // PolicyInsetsListener is built from this activity and pageId, which holds the status-bar
        // height read just above.
        ActivityUtils.doOnLayout(this, PolicyInsetsListener(this, pageId))

        val webView = findViewById<WebView>(id.web_view)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Setting any WebViewClient keeps page navigation inside this WebView rather than opening
        // an external browser.
        webView.webViewClient = WebViewClient()
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.loadUrl(ServerOverride.rewrite("http://static.example/app/privacy.html"))

        findViewById<ImageView>(id.iv_back).setOnClickListener(this)
    }
}
