package com.telnovan.cam.edit.view

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telnovan.cam.cartoon.R
import app.core.ui.edit.preview.PreviewTouchListener
import app.core.ui.edit.preview.Test1ClickListener
import app.core.ui.edit.preview.TestClickListener
import app.common.util.system.context.AppContextHolder
import app.tools.debug.log.EventLogger
import art.editor.core.engine.session.EditorSession
import art.editor.core.engine.render.EditLayer
import art.editor.core.engine.render.RenderCallback
import art.editor.core.engine.render.filter.EditFilter

/**
 * The object keeps inflated views in fields; release() clears them so the overlay is not held
 * after hiding.
 */
@SuppressLint("StaticFieldLeak")
object EditorPreviewWindowManager : BroadcastReceiver(), RenderCallback {
    
    /**
     * Rebuilds the notification each time the session's layerTag changes while listening.
     */
    private val notificationObserver = Observer<String> {
        updateNotification()
    }
    
    private val windowManager: WindowManager = AppContextHolder.context().getSystemService("window") as WindowManager
    private var previewView: View? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var isShowing = false
    
    /**
     * Bound to the looper of the thread that first touches this object, and the !! throws if that
     * thread has none. Preview tasks all run here, in posting order.
     */
    private val mainHandler = Handler(Looper.myLooper()!!)
    var filterContainer: LinearLayout? = null
    
    /**
     * true observes layerTag, posts the notification and registers for its action broadcasts, and
     * false undoes all three. Register and unregister failures are swallowed, so repeating a call
     * does not throw.
     */
    fun setListening(flag: Boolean) {
        if (flag) {
            val editorSession = EditorSession.getInstance()
            editorSession.layerTag.observeForever(notificationObserver)
            updateNotification()
            try {
                // Not exported, but the notification intents set this package so they still
                // arrive.
                ContextCompat.registerReceiver(AppContextHolder.context(), this, IntentFilter().apply {
                    addAction("show")
                    addAction("hide")
                    addAction("dismiss")
                    addAction("show_operation")
                }, ContextCompat.RECEIVER_NOT_EXPORTED)
            } catch (_: Exception) {
            }
        } else {
            val editorSession = EditorSession.getInstance()
            editorSession.layerTag.removeObserver(notificationObserver)
            val notificationManager = AppContextHolder.context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Must match the id passed to notify in updateNotification.
            notificationManager.cancel(12312312)
            try {
                AppContextHolder.context().unregisterReceiver(this)
            } catch (_: Exception) {
            }
        }
    }
    
    /**
     * Next slot in filterContainer. It is reset to 0 when drawing starts, and each preview task
     * uses it and then increments it, so slots fill in callback order.
     */
    var currentIndex = 0
    
    
    override fun onLayerFiltered(layer: EditLayer, filter: EditFilter, bitmap: Bitmap) {
        mainHandler.post(FilterLayerPreviewTask(bitmap, filter))
    }
    
    override fun onFilterApplied(filter: EditFilter, bitmap: Bitmap) {
        mainHandler.post(FilterPreviewTask(bitmap, filter))
    }
    
    override fun onLayerRendered(layer: EditLayer, bitmap: Bitmap) {
        mainHandler.post(LayerPreviewTask(bitmap, layer))
    }
    
    override fun onDrawingFinished() {
        EventLogger.log("edit_preview", "绘制结束")
        mainHandler.post(ResetPreviewTask)
    }
    
    /**
     * Resetting the index and dropping every task queued on mainHandler keeps frames from an
     * earlier pass out of the new pass's slots.
     */
    override fun onDrawingStarted() {
        EventLogger.log("edit_preview", "开始绘制")
        currentIndex = 0
        mainHandler.removeCallbacksAndMessages(null)
    }
    
    override fun onFinalResult(bitmap: Bitmap) {
        mainHandler.post(FinalResultTask(bitmap))
    }
    
    // 在指定位置显示一帧预览，没有对应子项时新建一个
    fun updatePreviewItem(manager: EditorPreviewWindowManager, index: Int, highlight: Boolean, bitmap: Bitmap, title: String, tag: String?) {
        // Without an overlay the frame is dropped.
        val container = filterContainer ?: return
        var childView = container.getChildAt(index)
        // Slots are reused by index, and a view is appended only when none exists at that index.
        if (childView == null) {
            childView = View.inflate(AppContextHolder.context(), R.layout.item_gpux_preview, null)
            container.addView(childView, LinearLayout.LayoutParams(350, -1))
        }
        val titleView = childView.findViewById<TextView>(R.id.tv_title)
        titleView.text = title
        if (highlight) {
            titleView.setTextColor(Color.YELLOW)
        } else {
            titleView.setTextColor(Color.WHITE)
        }
        childView.findViewById<ImageView>(R.id.iv_frame).setImageBitmap(bitmap)
        childView.findViewById<TextView>(R.id.tv_tag).text = tag
        // Clears the highlight FinalResultTask may have left on a reused slot.
        childView.background = null
    }
    
    fun release() {
        // The callback is cleared before the overlay check, so no further preview tasks get posted
        // even when no overlay exists.
        val renderer = EditorSession.getInstance().gpuxImage.renderer
        renderer.callback = null
        previewView ?: return
        // The view leaves the window before its references are dropped.
        setOverlayVisible(false)
        filterContainer?.removeAllViews()
        filterContainer = null
        previewView = null
        layoutParams = null
        EventLogger.log("edit_preview", "隐藏悬浮窗")
    }
    
    
    fun setOverlayVisible(flag: Boolean) {
        // isShowing prevents adding the same view twice or removing one that is not attached.
        if (previewView == null || isShowing == flag) {
            return
        }
        EventLogger.log("edit_preview", "设置浮窗是否显示：${flag}")
        if (flag) {
            windowManager.addView(previewView, layoutParams)
        } else {
            windowManager.removeViewImmediate(previewView)
        }
        isShowing = flag
    }
    
    /**
     * Rebuilt in full on every call. The same id replaces the previous notification, and
     * setOnlyAlertOnce keeps updates silent.
     */
    fun updateNotification() {
        EventLogger.log("edit_preview", "更新通知")
        val showIntent = Intent("show").setPackage(AppContextHolder.context().packageName)
        // Each action has its own request code and action string. FLAG_UPDATE_CURRENT updates an
        // existing matching PendingIntent.
        val showPendingIntent = PendingIntent.getBroadcast(AppContextHolder.context(), 1234, showIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        
        val hideIntent = Intent("hide").setPackage(AppContextHolder.context().packageName)
        val hidePendingIntent = PendingIntent.getBroadcast(AppContextHolder.context(), 12345, hideIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        
        
        val dismissIntent = Intent("dismiss").setPackage(AppContextHolder.context().packageName)
        val dismissPendingIntent = PendingIntent.getBroadcast(AppContextHolder.context(), 123456, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        
        val notification = NotificationCompat.InboxStyle(NotificationCompat.Builder(AppContextHolder.context(), "edit_preview").apply {
            setOngoing(true)
            setContentTitle("编辑预览")
            setSmallIcon(android.R.drawable.ic_menu_slideshow)
            setOnlyAlertOnce(true)
            addAction(android.R.drawable.checkbox_off_background, "隐藏浮窗", hidePendingIntent)
            addAction(android.R.drawable.checkbox_on_background, "显示浮窗", showPendingIntent)
            addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭通知", dismissPendingIntent)
        }).apply {
            val editorSession = EditorSession.getInstance()
            setBigContentTitle(StringBuilder("正在编辑LayerTag: ").append(editorSession.layerTag.getValue()).toString())
            
            var canvas = editorSession.canvas()
            addLine("       ArtCanvas   有 ${canvas.layers.size} 个Layer")
            
            canvas.layers.forEach {
                // Keeps the decimal hash from index 5 on, so 123456789 gives "6789".
                val layerName = "${it.javaClass.simpleName.removeSuffix("Layer")}@${it.hashCode().toString().substring(5)}(tag:${it.tag})"
                addLine("${layerName}       有 ${it.elements.size} 个Element")
                
                it.elements.forEach {
                    var elementName = "${it.javaClass.simpleName.removeSuffix("Element")}@${it.hashCode().toString().substring(5)}(${it.tag})"
                    addLine("   ${elementName}")
                }
            }
            
        }.build()
        
        val notificationManager = AppContextHolder.context().getSystemService("notification") as NotificationManager
        // Channels exist only from Android O on. The channel is created once and reused
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel("edit_preview") == null) {
            val notificationChannel = NotificationChannel("edit_preview", "edit_preview", NotificationManager.IMPORTANCE_LOW)
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(12312312, notification)
    }
    
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "show" -> {
                // Frames reach the overlay only after a "show". "hide" detaches the callback again
                // through release().
                release()
                EditorSession.getInstance().gpuxImage.renderer.callback  = this
                previewView = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.layout_gpux_preview, null)
                filterContainer = previewView?.findViewById(R.id.ll_filter)
                previewView?.also {
                    layoutParams = WindowManager.LayoutParams().apply {
                        width = -1
                        height = -2
                        // The overlay window type depends on the API level.
                        if (Build.VERSION.SDK_INT >= 26) {
                            type = 2038
                        } else {
                            type = 2002
                        }
                        gravity = 8388659
                        alpha = 0.5f
                        format = -2
                        screenOrientation = 1
                        x = 0
                        y = 200
                        flags = 262176
                    }
                    // The window is attached before the buttons and touch listener are set.
                    setOverlayVisible(true)
                    
                    val button = it.findViewById<Button>(R.id.btn_test1)
                    val button2 = it.findViewById<Button>(R.id.btn_test2)
                    button.setOnClickListener(Test1ClickListener)
                    button2.setOnClickListener(TestClickListener("test"))
                    it.setOnTouchListener(PreviewTouchListener)
                    EventLogger.log("edit_preview", "展示悬浮窗")
                }
            }
            "show_operation" -> {
                // Looks up the history record whose hashCode string equals the "key" extra. A
                // missing or empty key does nothing.
                val stringExtra = intent.getStringExtra("key")
                if (stringExtra != null && stringExtra.isNotEmpty()) {
                    val editorSession = EditorSession.getInstance()
                    editorSession.history.records
                        .filter { it.hashCode().toString() == stringExtra }
                        .firstOrNull()?.also {
                            "查询操作历史的具体数据：" + it + "\nstackContent=" + it.stackContent.toString()
                        }
                }
            }
            "hide" -> {
                // Removes the overlay and the renderer callback, but the notification and receiver
                // stay.
                release()
            }
            "dismiss" -> {
                // Cancels the notification and unregisters this receiver. The overlay is not
                // touched here.
                setListening(false)
            }
        }
    }
}
