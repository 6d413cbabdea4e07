/*
 * Shared holder so callers reuse one account retention dialog instance.
 */
package app.billing

import android.annotation.SuppressLint
import dialogs.AccountRetentionDialog

class AccountRetentionState {
    // 弹窗实例
    @SuppressLint("StaticFieldLeak")
    var dialog: AccountRetentionDialog? = null
}
