/*
 * LiveData whose updateValue stores the value in latestValue at once, then delivers it with
 * setValue on the main thread or postValue from other threads.
 */
package ui.state

import android.os.Looper

import androidx.lifecycle.LiveData

/**
 * 一个可以在子线程更新值的LiveData
 */
class ThreadSafeLiveData<T> : LiveData<Any>() {
	var latestValue: Any? = null
	fun updateValue(value: T) {
		this.latestValue = value
		// postValue delivers later, so latestValue can run ahead of what observers have received.
		if (Thread.currentThread().id == Looper.getMainLooper().thread.id) {
			super.setValue(value)
		} else {
			super.postValue(value)
		}
	}

	public override fun postValue(value: Any?) {
		super.postValue(value)
	}

	public override fun setValue(value: Any?) {
		super.setValue(value)
	}
}
