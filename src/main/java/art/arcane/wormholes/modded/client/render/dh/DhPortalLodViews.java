/*
 * Keeps one LOD selection per render path in a static map, where a path is either a level's main
 * view or a portal reached through a chain of parent portals. acquire() finds or creates the
 * path's selection and swaps its buffers when DH's level has changed. It then rebuilds the render
 * list around the camera and counts one more user. Each acquire needs a matching release; the last
 * release removes the entry and closes its buffers.
 */
package art.arcane.wormholes.modded.client.render.dh;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.render.stencil.PortalView;

import com.seibel.distanthorizons.core.level.IDhClientLevel;
import com.seibel.distanthorizons.core.render.RenderBufferHandler;
import com.seibel.distanthorizons.core.render.RenderParams;
import com.seibel.distanthorizons.core.util.math.DhVec3d;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;

/** Gives every render path its own DH LOD buffers, so views never pick LODs for each other. Render thread only. */
public final class DhPortalLodViews {
    /**
     * Paths are records compared by their components, so two MainPaths for the same level object
     * share one entry.
     */
    private static final Map<Path, Selection> SELECTIONS = new HashMap<>();

    private DhPortalLodViews() {
    }

    public static PortalPath path(PortalPath parent, PortalView view) {
        return new PortalPath(parent, view);
    }

    public static MainPath mainPath(ClientLevel level) {
        return new MainPath(level);
    }

    /** The path's one selection, shared by its users, rebuilt around the camera for the params' level. */
    public static Selection acquire(Path path, RenderParams render, Vec3d camera) {
        Selection selection = SELECTIONS.computeIfAbsent(path, Selection::new);
        // Levels are compared by reference. The old buffers are closed before a handler for the
        // new level replaces them.
        if (selection.level != render.dhClientLevel) {
            // buffers is null only for a Selection that was just created.
            if (selection.buffers != null) {
                selection.buffers.close();
            }
            selection.level = render.dhClientLevel;
            selection.buffers = new RenderBufferHandler(render.dhClientLevel);
        }
        // The render list is rebuilt on every acquire, even when the buffers are kept.
        selection.buffers.buildRenderList(new DhVec3d(camera.x(), camera.y(), camera.z()));
        selection.users++;
        return selection;
    }

    public sealed interface Path permits MainPath, PortalPath {
    }

    public record MainPath(ClientLevel level) implements Path {
    }

    /** A portal seen through its parent portals; parent is null for one seen from the main view. */
    public record PortalPath(PortalPath parent, PortalView view) implements Path {
    }

    public static final class Selection {
        private final Path path;
        private IDhClientLevel level;
        private RenderBufferHandler buffers;
        /**
         * The number of acquires not yet released.
         */
        private int users;

        private Selection(Path path) {
            this.path = path;
        }

        public RenderBufferHandler buffers() {
            return buffers;
        }

        /** The last user's release closes the buffers. */
        public void release() {
            if (--users == 0) {
                // With the entry removed, the next acquire for this path starts a new Selection
                // whose buffers are null.
                SELECTIONS.remove(path);
                buffers.close();
            }
        }
    }
}
