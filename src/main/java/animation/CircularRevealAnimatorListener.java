/*
 * Forwards an Animator's start and end to the c_2 passed at construction: its a() runs when the
 * animation starts and its b() when it ends.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.c_2;

public final class CircularRevealAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Fixed at construction; both callbacks call into this object and nothing else.
     */
    public final c_2 circularView;

    public CircularRevealAnimatorListener(c_2 revealView) {
        this.circularView = revealView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.circularView.b();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        this.circularView.a();
    }
}
