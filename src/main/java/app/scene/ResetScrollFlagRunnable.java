/*
 * When run, calls setHsvVisible(false) on the owning fragment; ScrollChangeListener ignores scroll
 * events while getHsvVisible() returns true.
 */
package app.scene;

import kotlin.jvm.internal.Intrinsics;

public final class ResetScrollFlagRunnable implements Runnable
{
    public final SceneFragment owner;

    @Override
    public final void run()
    {
        SceneFragment f;

        f = owner;

        Intrinsics.checkNotNullParameter(f, "this$0");

        f.setHsvVisible(false);
    }

    public ResetScrollFlagRunnable(SceneFragment owner) {
        super();

        this.owner = owner;
    }
}
