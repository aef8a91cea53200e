package art.arcane.wormholes.modded.client.world;

import static org.junit.jupiter.api.Assertions.*;

import art.arcane.wormholes.modded.mixin.client.*;
import java.util.List;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Tag;

/** The arrival on the vanilla path (Sodium and Iris off the class path). */
@Tag("vanilla")
class ArrivalVanillaTest extends ArrivalTest {
    {
        // the square's 6 sections, 4 a call; a call's sections share buffers (912 bytes a block), counted once
        expected = List.of("3648:false", "5472:true");
    }

    @Override
    void building() {
    }

    @Override
    void completed() throws Exception {
        var area = ((VanillaTerrainRendererAccess) renderer).wormholes$viewArea();
        assertTrue(get(area, "level") == target && get(((VanillaTerrainRendererAccess) renderer).wormholes$terrainDispatcher(), "level") == target);
        put(target, 0, 0, 0);
        assertTrue(((ArrivalViewAreaAccess) area).wormholes$arrivalSection(new BlockPos(0, 0, 0)).isDirty());
        assertThrows(IllegalStateException.class, ClientWorldLoader.prepareArrival(level, prepare(400))::prepare);
    }
}
