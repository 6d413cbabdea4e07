/*
 * Dialog click listener that, on any button, hands a chooser intent for sending the stored text as
 * plain text to o1_2.i along with the owner's a_4 field.
 */
package app.common;

import android.content.DialogInterface;
import android.content.Intent;

import app.common.o1_2;
import app.common.r_2;

import java.util.Objects;

public final class ShareClickListener implements DialogInterface.OnClickListener {
    public final r_2 owner;
    public final String shareText;

    public ShareClickListener(r_2 activity, String str) {
        this.owner = activity;
        this.shareText = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        r_2 activity = this.owner;
        String str = this.shareText;
        // A null owner fails here with NullPointerException, before any intent is built.
        Objects.requireNonNull(activity);
        o1_2 util = b3.r_2.C.c;
        o1_2.i(activity.a_4, Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", str), "Share via"));
    }
}
