package app.event

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * LiveData that any thread may update: on the main thread the value is set at once, elsewhere it
 * is posted to the main thread.
 */
open class EventLiveData<T> : MutableLiveData<T>() {

    fun update(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }
}
