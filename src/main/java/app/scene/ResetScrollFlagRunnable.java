package app.scene;

import app.common.d0_2;

public final class ResetScrollFlagRunnable implements Runnable
{
    public final SceneFragment owner;

    @Override
    public final void run()
    {
        SceneFragment f;

        f = owner;

        d0_2.h(f, "this$0");

        // Re-enables ScrollChangeListener, which returns early while dirty is true.
        f.dirty = false;
    }

    public ResetScrollFlagRunnable(SceneFragment owner) {
        super();

        this.owner = owner;
    }
}
