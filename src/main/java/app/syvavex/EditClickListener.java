/*
 * Click handler shared by two targets, chosen by the constructor id. For the edit fragment, a
 * pending VIP item that is not unlocked sends the user to the subscribe page, passing the selected
 * element's tag with its prefix stripped. Otherwise the static unlock flag is cleared and edit
 * mode exits. For the area-selection view, tab 1 is selected only while the view allows clicks.
 */
package app.syvavex;

import android.content.Context;
import android.view.View;

import com.telnovan.cam.edit.view.EditActivity;
import com.telnovan.cam.widget.EditAreaSelectView;

import kotlin.jvm.internal.Intrinsics;

import app.art.ArtComponent;

import app.stats.EnterReporter;

import app.subscribe.SubscribeLauncher;

/**
 * Id 0 expects a SyvaVexFragment target, and any other id an EditAreaSelectView.
 */
public final class EditClickListener implements View.OnClickListener {

    public final int id;
    public final Object target;

    public EditClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SyvaVexFragment fragment = (SyvaVexFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // While vipPending is set and isUnlocked is false, the tap opens the subscribe
                // page instead of exiting.
                if (fragment.getVipPending() && !EditActivity.isUnlocked) {
                    SyvaVexManager manager = fragment.mixtureController;
                    ArtComponent artComponent = ((SyvaVexViewModel) fragment.getViewModel()).selectedElement;
                    // A missing selected element and a null tag both turn into the empty string,
                    // so stripTagPrefix never receives null.
                    String str = artComponent == null ? null : artComponent.getTag();
                    if (str == null) {
                        str = "";
                    }
                    String stripTagPrefix = manager.stripTagPrefix(str);
                    SubscribeLauncher subscribeLauncher = SubscribeLauncher.INSTANCE;
                    Context requireContext = fragment.requireContext();
                    // A null context fails this check and throws before the subscribe page is
                    // launched.
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    subscribeLauncher.launchSubscribe(requireContext, EnterReporter.EnterType.EditSyvaVex, null, stripTagPrefix);
                    return;
                }
                // isUnlocked is static on EditActivity, so clearing it here also affects the lock
                // check above on every later tap, from any fragment.
                EditActivity.isUnlocked = false;
                fragment.exitEditMode();
                return;
            default:
                EditAreaSelectView selectView = (EditAreaSelectView) this.target;
                Intrinsics.checkNotNullParameter(selectView, "this$0");
                // Taps made while canClick is false are ignored.
                if (selectView.canClick) {
                    // The true argument is passed along with tab index 1 on every accepted tap.
                    selectView.selectTab(1, true);
                    return;
                }
                return;
        }
    }
}
