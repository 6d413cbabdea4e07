package app.result;

import android.animation.Animator;

/**
 * 执行动画或任务
 */
public final class AnimationOrTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public AnimationOrTaskRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 need an Animator target; any other mode casts the target to a Function0, so a
        // mismatched pair throws.
        switch (mode) {
            case 0:
            case 1:
                ((Animator) target).start();
                break;
            default:
                ((kotlin.jvm.functions.Function0<?>) target).invoke();
        }
    }
}
