/*
 * Holds one nesting counter for portal views and a flag for the deferred pass, both shared through
 * instance().
 */
package art.arcane.wormholes.modded.client.render.stencil;

/** How many portal views are open and whether a deferred pass runs. Render thread only. */
public final class PortalStencilRenderer {
    private static final PortalStencilRenderer INSTANCE = new PortalStencilRenderer();
    private int depth;
    private boolean deferred;

    private PortalStencilRenderer() {
    }

    public static PortalStencilRenderer instance() {
        return INSTANCE;
    }

    /**
     * True inside at least one enterView not yet matched by leaveView, so each enter must be
     * paired with a leave.
     */
    public boolean nested() {
        return depth > 0;
    }

    public boolean deferredActive() {
        return deferred;
    }

    public void enterView() {
        depth++;
    }

    public void leaveView() {
        depth--;
    }

    public void beginDeferred() {
        deferred = true;
    }

    public void endDeferred() {
        deferred = false;
    }
}
