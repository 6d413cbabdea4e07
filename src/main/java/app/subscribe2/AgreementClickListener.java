/*
 * Opens AgreementActivity when the bound view is clicked, using the activity that hosts the given
 * NormalSubscribeFragment as the context.
 */
package app.subscribe2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telnovan.cam.settings.AgreementActivity;

public final class AgreementClickListener implements View.OnClickListener {
    public final NormalSubscribeFragment fragment;

    public AgreementClickListener(NormalSubscribeFragment normalSubscribeFragment) {
        this.fragment = normalSubscribeFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        // requireActivity throws if the fragment is not attached, so clicks are expected only
        // while it is shown.
        Context context = fragment.requireActivity();
        context.startActivity(new Intent(context, AgreementActivity.class));
    }
}
