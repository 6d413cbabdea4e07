/*
 * Starts a stored Animator when run, so the start can be given to anything that accepts a
 * Runnable. Both type branches do the same thing: they reject a null animator through Kotlin's
 * parameter check, then call start.
 */
package app.timemachine2;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorStarter implements Runnable {

    public final int type;

    public final Animator animation;

    public AnimatorStarter(Animator animator, int type) {
        this.type = type;
        this.animation = animator;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                Animator animator = this.animation;
                Intrinsics.checkNotNullParameter(animator, "$animation");
                animator.start();
                return;
            default:
                Animator animator2 = this.animation;
                Intrinsics.checkNotNullParameter(animator2, "$animation");
                animator2.start();
                return;
        }
    }
}
