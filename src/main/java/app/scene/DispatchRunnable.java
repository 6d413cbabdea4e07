/*
 * Runs one of two deferred actions chosen by kind on an untyped target: kind 0 clears a
 * SceneFragment's dirty flag, and any other kind empties the filter chain of an ArtContext's
 * gpuxImage controller. The target's runtime type must match kind, because each branch casts it.
 */
package app.scene;

import app.art.ArtContext;
import app.common.d0_2;
import app.overlay.BaseGpuFilter;
import app.overlay.GpuFilterChain;
import app.overlay.GpuRenderController;

/**
 * Runs one of two deferred actions, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable
{
    public final int kind;

    public final Object target;

    @Override
    public final void run()
    {
        switch (kind) {
            case 0: {
                final SceneFragment f;

                f = (SceneFragment) target;

                d0_2.h(f, "this$0");

                f.dirty = false;

                break;
            }

            default: {
                final ArtContext context;

                context = (ArtContext) target;

                GpuRenderController controller;
                GpuFilterChain chain;
                ArtContext companion;

                companion = ArtContext.companion;
                d0_2.h(context, "this$0");

                // Each filter is released before the list is cleared, so no filter leaves the
                // chain without release; checkFilters then runs on the empty list.
                controller = context.gpuxImage;

                if (controller != null) {
                    chain = controller.chain;

                    for (Object filter : chain.filters) {
                        ((BaseGpuFilter) filter).release();
                    }

                    chain.filters.clear();

                    chain.checkFilters();
                } else {
                    d0_2.t("gpuxImage");

                    throw null;
                }

                break;
            }
        }
    }

    /**
     * Arguments come in the order (target, kind), the reverse of the field order.
     */
    public DispatchRunnable(Object target, int kind) {
        super();

        this.kind = kind;
        this.target = target;
    }
}
