/*
 * Opens PolicyActivity when the bound view is clicked, starting it from the activity that hosts
 * the given NormalSubscribeFragment.
 */
package app.subscribe2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telnovan.cam.settings.PolicyActivity;

public final class PolicyClickListener implements View.OnClickListener {
    public final NormalSubscribeFragment fragment;

    public PolicyClickListener(NormalSubscribeFragment normalSubscribeFragment) {
        this.fragment = normalSubscribeFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        Context context = fragment.requireActivity();
        // Because the context is an Activity, no new-task flag is needed to start another
        // activity.
        context.startActivity(new Intent(context, PolicyActivity.class));
    }
}
