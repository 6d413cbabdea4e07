/*
 * Releases an ad manager's callbacks when the lifecycle it observes reaches ON_DESTROY, and
 * ignores every other lifecycle event.
 */
package ad.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.common.LogUtils;

/**
 * 广告管理类销毁接收者
 */
public final class AdManagerDestroyObserver implements LifecycleEventObserver {
    public final AdCall manager;

    public AdManagerDestroyObserver(AdCall manager) {
        this.manager = manager;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        AdCall manager = this.manager;
        // Only ON_DESTROY triggers the release, so the listeners stay attached through pauses and
        // stops of the owner.
        if (event == Lifecycle.Event.ON_DESTROY) {
            LogUtils.log("AdManager",
                    manager + "\u63a5\u6536\u5230Lifecycle\u7684OnDestroy\uff0c\u91ca\u653e\u5404\u79cd\u56de\u8c03");
            // The log line above names the manager through its toString, then releaseListeners is
            // called with true.
            manager.releaseListeners(true);
        }
    }
}
