/*
 * Singleton LiveData observer that casts each change to SubscribeStatus and reads a default code,
 * without changing any state.
 */
package app.permission;

import androidx.lifecycle.Observer;

import subscription.SubscribeStatus;

import app.App;

public final class AppStateObserver implements Observer {
    public static final AppStateObserver INSTANCE = new AppStateObserver();

    @Override
    public final void onChanged(Object obj) {
        SubscribeStatus status = (SubscribeStatus) obj;
        int code = App.DEFAULT_CODE;
    }
}
