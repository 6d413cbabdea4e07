// Stand-in for Play Core's in-app review (com.google.android.play:review): no
// registry serves it. A ReviewInfo only marks that a review flow was requested.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
