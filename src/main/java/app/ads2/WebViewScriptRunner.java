/*
 * Reads a page's visible text by running a script in the WebView and passing the result to a
 * ScriptResultCallback built from the target and flag. Nothing runs when JavaScript is disabled,
 * and then the callback is never called. Because WebView calls must happen on the view's own
 * thread, run is expected to run there.
 */
package app.ads2;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public final class WebViewScriptRunner implements Runnable {
    public final WebViewScanner owner;
    public final WebView webView;
    public final ValueCallback callback;

    public WebViewScriptRunner(WebViewScanner scanner, ScanTarget target, WebView webView2, boolean z) {
        this.owner = scanner;
        this.webView = webView2;
        this.callback = new ScriptResultCallback(this, target, webView2, z);
    }

    @Override
    public final void run() {
        if (this.webView.getSettings().getJavaScriptEnabled()) {
            try {
                this.webView.evaluateJavascript("(function() { return  {text:document.body.innerText}})();", this.callback);
            } catch (Throwable e) {
                // If evaluation throws, the callback still gets an empty string, so code waiting
                // on it is not left without an answer.
                this.callback.onReceiveValue("");
            }
        }
    }
}
