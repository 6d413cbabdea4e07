// Stand-in for Play Core's in-app review (com.google.android.play:review) in this build: no
// registry serves it. A ReviewInfo only marks that a review flow was requested.
package com.google.android.play.core.review;

public class ReviewInfo {
    private final long requestedAt;

    ReviewInfo(long requestedAt) {
        this.requestedAt = requestedAt;
    }

    public long getRequestedAt() {
        return requestedAt;
    }
}
