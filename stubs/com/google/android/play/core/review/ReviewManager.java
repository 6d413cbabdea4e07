// Stand-in for Play Core's in-app review (com.google.android.play:review): no
// registry serves it. As on a device, the answer never tells whether the user rated the app:
// requesting gives a ReviewInfo, launching completes once the (here absent) review screen is done.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null) {
            return Tasks.forException(new IllegalArgumentException("activity and reviewInfo are required"));
        }
        return Tasks.forResult(null);
    }
}
