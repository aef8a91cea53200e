/*
 * Reruns the arrival with Sodium and Iris absent, so the vanilla view area and section dispatcher
 * carry the terrain. Its instance initializer runs after ArrivalTest's field initializers, so its
 * list replaces the Sodium one: 3648 = 4 × 912 and 4560 = 5 × 912. Only the expected counts and
 * the two hooks change.
 */
package art.arcane.wormholes.modded.client.world;

import static art.arcane.wormholes.modded.client.world.ClientWorldLoader.*;
import static org.junit.jupiter.api.Assertions.*;

import art.arcane.wormholes.modded.mixin.client.ArrivalViewAreaAccess;
import java.util.List;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Tag;

/** The arrival with Sodium and Iris off the class path. */
@Tag("vanilla")
class ArrivalVanillaTest extends ArrivalTest {
    {
        // 6 sections, 4 a call, then 1 and the emptied one; a call's share buffers (912 bytes a block), counted once
        expected = List.of("3648:false", "4560:true");
    }

    /**
     * There is no Iris pipeline to prepare on this path.
     */
    @Override
    void building() {
    }

    @Override
    void completed() throws Exception {
        // After completeArrival, the view area and the section dispatcher must both point at
        // target.
        Object area = get(renderer, "viewArea");
        assertTrue(get(area, "level") == target && get(get(renderer, "sectionRenderDispatcher"), "level") == target);
        put(target, 0, 0, 0);
        // A block placed in target marks its section dirty through the rebound view area.
        assertTrue(((ArrivalViewAreaAccess) area).wormholes$arrivalSection(new BlockPos(0, 0, 0)).isDirty());
        var again = prepareArrival(level, prepare(8));
        again.prepare();
        again.prepare();
        // A fresh arrival on level becomes ready after two calls.
        assertTrue(again.ready());
        worldRenderer(level).renderer().allChanged(); // drops the meshes
        // Once the meshes are dropped, an arrival that was ready reports not ready.
        assertFalse(again.ready());
        // The method reference runs prepareArrival at once, so only prepare() at x 400 is expected
        // to throw.
        assertThrows(IllegalStateException.class, prepareArrival(level, prepare(400))::prepare);
    }
}
