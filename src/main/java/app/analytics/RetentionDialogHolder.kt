/*
 * Keeps one retention dialog reference that callers share and reuse.
 */
package app.analytics

import android.annotation.SuppressLint
import retention.RetentionDialog

class RetentionDialogHolder {
    @SuppressLint("StaticFieldLeak")
     var dialog: RetentionDialog? = null
}
