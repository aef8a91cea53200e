/*
 * Keeps a separate set of Distant Horizons temporal data for each render path: two color history
 * textures, a depth texture, a history flag, and the previous matrix and camera. open swaps a
 * path's saved state into the renderer through the access interface and returns a Scope. When the
 * Scope closes, it saves the renderer's state back into the history and restores whatever was
 * there before. A history is retired when its world or level changes, after a minute idle, on an
 * invalidation, when its level closes, or when more than 12 of its kind exist. A history that is
 * still in use is only marked, and its textures are freed when its last scope closes.
 */
package art.arcane.wormholes.modded.client.render.dh;

import art.arcane.wormholes.modded.mixin.client.DhPortalBlazeTemporalAccess;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.logging.LogUtils;
import com.seibel.distanthorizons.common.render.blaze.wrappers.texture.BlazeTextureWrapper;
import com.seibel.distanthorizons.core.level.IDhClientLevel;
import com.seibel.distanthorizons.core.render.RenderParams;
import com.seibel.distanthorizons.core.util.math.DhMat4f;
import com.seibel.distanthorizons.core.util.math.DhVec3d;
import com.seibel.distanthorizons.core.world.IDhClientWorld;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

public final class DhBlazeTemporalViews {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * 60 seconds, in nanoseconds.
     */
    private static final long EXPIRE_NANOS = 60_000_000_000L;
    private static final int MAX_VIEWS = 12;
    /**
     * Any thread can bump this through invalidate. The render thread compares it with
     * cacheGeneration to decide whether to drop every history.
     */
    private static final AtomicLong GENERATION = new AtomicLong();
    /**
     * The true access-order flag makes get and put move an entry to the end, so iteration starts
     * at the least recently used path, which trim relies on.
     */
    private static final LinkedHashMap<DhPortalLodViews.Path, History> HISTORIES = new LinkedHashMap<>(16, 0.75F, true);
    private static long cacheGeneration;
    private static Scope active;
    /**
     * The latest main path seen by open. trim never evicts it, and reconcile forgets it.
     */
    private static DhPortalLodViews.MainPath mainPath;

    private DhBlazeTemporalViews() {
    }

    public static Scope open(RenderParams render, DhPortalBlazeTemporalAccess access) {
        RenderSystem.assertOnRenderThread();
        // Reconciling first means a pending invalidation wipes old histories before this path's
        // history is looked up.
        reconcile();
        DhPortalLodViews.Path path = DhPortalRenderContext.temporalPath(render);
        if (path instanceof DhPortalLodViews.MainPath main) {
            mainPath = main;
        }
        History history = HISTORIES.get(path);
        // Histories are matched to a DH world and level by identity. A path reused under a
        // different world or level gets a fresh history instead of the old textures.
        if (history != null && (history.world != render.dhClientWorld || history.level != render.dhClientLevel)) {
            HISTORIES.remove(path);
            retire(history);
            history = null;
        }
        if (history == null) {
            history = new History(render);
            HISTORIES.put(path, history);
        }
        // users counts open scopes. While it is nonzero, tick and trim skip this history, and
        // retire defers freeing it.
        history.lastUsed = System.nanoTime();
        history.users++;

        // The Scope constructor captures the renderer's current state before apply overwrites it
        // below.
        Scope scope = new Scope(access, history);
        // active must point to the new scope before apply. That way, if apply or trim throws,
        // close passes its ordering check, rolls the renderer back and decrements users. The
        // original failure is then rethrown, with any close failure added as suppressed.
        active = scope;
        try {
            history.state.apply(access);
            trim();
            return scope;
        } catch (RuntimeException | Error failure) {
            try {
                scope.close();
            } catch (RuntimeException | Error restoreFailure) {
                failure.addSuppressed(restoreFailure);
            }
            throw failure;
        }
    }

    public static void tick() {
        RenderSystem.assertOnRenderThread();
        reconcile();
        long cutoff = System.nanoTime() - EXPIRE_NANOS;
        Iterator<Map.Entry<DhPortalLodViews.Path, History>> iterator = HISTORIES.entrySet().iterator();
        while (iterator.hasNext()) {
            History history = iterator.next().getValue();
            // Skips histories that are in use or were used within the last 60 s. Subtracting
            // before comparing keeps nanoTime comparisons correct even if the values wrap.
            if (history.users != 0 || history.lastUsed - cutoff >= 0L) {
                continue;
            }
            iterator.remove();
            retire(history);
        }
        trim();
    }

    public static void invalidate() {
        // The counter is atomic so any thread can bump it. The teardown itself runs only on the
        // render thread, either right away or as a task queued on the client.
        GENERATION.incrementAndGet();
        if (RenderSystem.isOnRenderThread()) {
            reconcile();
        } else {
            Minecraft.getInstance().execute(DhBlazeTemporalViews::reconcile);
        }
    }

    public static void closeLevel(IDhClientLevel level) {
        if (!RenderSystem.isOnRenderThread()) {
            // Re-runs itself on the render thread, the only thread that touches HISTORIES.
            Minecraft.getInstance().execute(() -> closeLevel(level));
            return;
        }
        Iterator<Map.Entry<DhPortalLodViews.Path, History>> iterator = HISTORIES.entrySet().iterator();
        while (iterator.hasNext()) {
            History history = iterator.next().getValue();
            // Identity comparison: only histories created for this exact level object are retired.
            if (history.level == level) {
                iterator.remove();
                retire(history);
            }
        }
    }

    private static void reconcile() {
        RenderSystem.assertOnRenderThread();
        long generation = GENERATION.get();
        if (cacheGeneration == generation) {
            return;
        }
        cacheGeneration = generation;
        // mainPath is forgotten because every history, including the main one, is being discarded.
        mainPath = null;
        Iterator<Map.Entry<DhPortalLodViews.Path, History>> iterator = HISTORIES.entrySet().iterator();
        while (iterator.hasNext()) {
            History history = iterator.next().getValue();
            iterator.remove();
            retire(history);
        }
    }

    /**
     * Counts portal and non-portal paths separately, then walks from least to most recently used,
     * evicting until both counts are at most 12. An entry is kept if it is in use, if its own kind
     * is already within the limit, or if it is the remembered main path. For example, with 14
     * portal paths and 3 main paths, the two oldest idle portal histories are retired and all
     * mains stay.
     */
    private static void trim() {
        int portals = 0;
        int mains = 0;
        for (DhPortalLodViews.Path path : HISTORIES.keySet()) {
            if (path instanceof DhPortalLodViews.PortalPath) {
                portals++;
            } else {
                mains++;
            }
        }
        Iterator<Map.Entry<DhPortalLodViews.Path, History>> iterator = HISTORIES.entrySet().iterator();
        while ((portals > MAX_VIEWS || mains > MAX_VIEWS) && iterator.hasNext()) {
            Map.Entry<DhPortalLodViews.Path, History> entry = iterator.next();
            boolean portal = entry.getKey() instanceof DhPortalLodViews.PortalPath;
            History history = entry.getValue();
            if (history.users != 0
                    || (portal ? portals <= MAX_VIEWS : mains <= MAX_VIEWS || entry.getKey().equals(mainPath))) {
                continue;
            }
            iterator.remove();
            retire(history);
            if (portal) {
                portals--;
            } else {
                mains--;
            }
        }
    }

    private static void retire(History history) {
        // Marking the history first lets the last Scope.close free the textures when someone still
        // holds it.
        history.retired = true;
        if (history.users == 0) {
            release(history);
        }
    }

    private static void release(History history) {
        // Failures are logged rather than thrown, so the eviction loops that call this keep going.
        try {
            history.close();
        } catch (RuntimeException failure) {
            LOGGER.error("Unable to release Distant Horizons camera temporal textures", failure);
        }
    }

    /**
     * Closes the view, then the texture, then the sampler. The nested finally blocks still close
     * the later ones if an earlier close throws.
     */
    private static void closeTexture(BlazeTextureWrapper wrapper) {
        GpuTextureView view = wrapper.getTextureView();
        GpuTexture texture = wrapper.getTexture();
        GpuSampler sampler = wrapper.getTextureSampler();
        try {
            if (view != null) {
                view.close();
            }
        } finally {
            try {
                if (texture != null) {
                    texture.close();
                }
            } finally {
                if (sampler != null) {
                    sampler.close();
                }
            }
        }
    }

    public static final class Scope implements AutoCloseable {
        /**
         * Captures whichever scope was active at construction, so nested opens form a stack that
         * unwinds through parent.
         */
        private final Scope parent = active;
        private final DhPortalBlazeTemporalAccess access;
        private final History history;
        private final State previous;
        private boolean closed;

        private Scope(DhPortalBlazeTemporalAccess access, History history) {
            this.access = access;
            this.history = history;
            this.previous = State.capture(access);
        }

        @Override
        public void close() {
            // A repeated close does nothing.
            if (closed) {
                return;
            }
            // Scopes must close innermost first. Closing an outer scope while an inner one is
            // active throws before anything is changed.
            if (active != this) {
                throw new IllegalStateException("Distant Horizons temporal scopes must close in order");
            }
            closed = true;
            try {
                // Saves the renderer's final state as this path's history for its next open, then
                // reinstates the state from before open. The finally chain still restores state,
                // pops active and decrements users if the capture throws.
                history.state = State.capture(access);
            } finally {
                try {
                    previous.apply(access);
                } finally {
                    active = parent;
                    history.users--;
                    // A history retired while this scope held it is freed once no scope uses it.
                    if (history.retired && history.users == 0) {
                        release(history);
                    }
                }
            }
        }
    }

    /**
     * Snapshot of the renderer fields that carry temporal data from frame to frame. capture reads
     * and apply writes the same six fields through the accessor.
     */
    private record State(
            BlazeTextureWrapper colorA,
            BlazeTextureWrapper colorB,
            BlazeTextureWrapper depth,
            boolean historyA,
            DhMat4f previousMatrix,
            DhVec3d previousCamera) {
        private static State capture(DhPortalBlazeTemporalAccess access) {
            return new State(
                    access.wormholes$colorA(),
                    access.wormholes$colorB(),
                    access.wormholes$depth(),
                    access.wormholes$historyA(),
                    access.wormholes$previousMatrix(),
                    access.wormholes$previousCamera());
        }

        private void apply(DhPortalBlazeTemporalAccess access) {
            access.wormholes$colorA(colorA);
            access.wormholes$colorB(colorB);
            access.wormholes$depth(depth);
            access.wormholes$historyA(historyA);
            access.wormholes$previousMatrix(previousMatrix);
            access.wormholes$previousCamera(previousCamera);
        }
    }

    private static final class History implements AutoCloseable {
        private final IDhClientWorld world;
        private final IDhClientLevel level;
        private State state;
        private long lastUsed;
        private int users;
        private boolean retired;
        private boolean closed;

        private History(RenderParams render) {
            this.world = render.dhClientWorld;
            this.level = render.dhClientLevel;
            // A fresh history starts with newly created textures, historyA set to true, a newly
            // constructed matrix, and the camera at the origin.
            this.state = new State(
                    BlazeTextureWrapper.createColor("Wormholes DH temporal color A"),
                    BlazeTextureWrapper.createColor("Wormholes DH temporal color B"),
                    BlazeTextureWrapper.createDepth("Wormholes DH temporal depth"),
                    true,
                    new DhMat4f(),
                    new DhVec3d(0.0D, 0.0D, 0.0D));
        }

        @Override
        public void close() {
            if (closed) {
                return;
            }
            // Setting closed before freeing makes any later close a no-op, even if freeing throws
            // part way.
            closed = true;
            // Nested finally blocks attempt to free all three textures even if one of them throws.
            try {
                closeTexture(state.colorA());
            } finally {
                try {
                    closeTexture(state.colorB());
                } finally {
                    closeTexture(state.depth());
                }
            }
        }
    }
}
