/*
 * Prepares a level's terrain before the player arrives, then moves the existing level renderer
 * onto the target level; this run has Sodium and Iris loaded. The arrival is prepared on one level
 * while the renderer's passive extractor is pointed elsewhere. prepare() is then called in a
 * bounded loop that records the bytes built and the readiness after each call, and completeArrival
 * rebinds the same LevelRenderer to the target. building and completed are hooks the vanilla
 * subclass overrides, and expected holds this path's record for each call.
 */
package art.arcane.wormholes.modded.client.world;

import static art.arcane.wormholes.modded.client.world.ClientWorldLoader.*;
import static org.junit.jupiter.api.Assertions.*;

import art.arcane.wormholes.modded.client.render.sodium.SodiumArrivalTerrain;
import art.arcane.wormholes.modded.mixin.client.PreparedLevelAccess;
import art.arcane.wormholes.network.client.ArrivalMessage.*;
import java.util.*;
import net.caffeinemc.mods.sodium.client.render.SodiumWorldRenderer;
import net.irisshaders.iris.Iris;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Arrival terrain with Sodium and Iris; ArrivalVanillaTest takes the vanilla path. */
class ArrivalTest {
    final Minecraft mc = new Minecraft(16, 16);
    // a block in 6 sections of the square (a corner, the minimum height) and 1 outside
    final ClientLevel level = level(0, -64, 0, 0, 0, 0, 0, 63, 0, -16, 50, -16, 16, 30, 16, 16, -40, -16, 32, 0, 0), target = level(48, 0, 48);
    // Sodium: 4 sections a call, 480 bytes each; the section at (1, -3, -1), not built by then, empties after call 1
    List<String> expected = List.of("1920:false", "2880:true");
    /**
     * Set in arrival() and read by the completed hook.
     */
    LevelRenderer renderer;

    @Test
    void arrival() throws Exception {
        var terrain = prepareArrival(level, prepare(8));
        var passive = ((PreparedLevelAccess) level).wormholes$extractor();
        renderer = worldRenderer(level).renderer();
        passive.setLevel(target);
        passive.allChanged();
        // The preparing level's extractor ignores setLevel and allChanged: it stays on level and
        // has no view area.
        assertTrue(passive instanceof PreparedLevelExtractor && get(passive, "level") == level && get(passive, "viewArea") == null);
        building();
        List<String> calls = new ArrayList<>();
        // At most five calls, so a terrain that never becomes ready fails the comparison instead
        // of looping forever.
        while (!terrain.ready() && calls.size() < 5) {
            // A terrain still being prepared refuses to be rebound.
            assertThrows(IllegalStateException.class, () -> terrain.rebind(target));
            terrain.prepare();
            // After the first call the block at (16, -40, -16) is removed, which empties the
            // section named in expected.
            if (calls.isEmpty()) level.setBlock(new BlockPos(16, -40, -16), Blocks.AIR.defaultBlockState(), 3);
            calls.add(terrain.bytes() + ":" + terrain.ready());
        }
        assertEquals(expected, calls);
        completeArrival(level, target);
        // Minecraft keeps the same renderer object, now bound to target.
        assertTrue(mc.levelRenderer == renderer && get(renderer, "level") == target);
        completed();
    }

    void building() {
        var other = prepareArrival(level(0, 0, 0), prepare(8));
        other.prepare();
        assertFalse(other.ready()); // built, Iris pipeline pending
        // Prepares the Iris pipeline for level before its own prepare loop runs.
        Iris.getPipelineManager().preparePipeline(level);
    }

    void completed() throws Exception {
        // RENDERERS maps each LevelRenderer to its Sodium renderer; get reads a static field when
        // given a class.
        var sodium = ((Map<?, SodiumWorldRenderer>) get(SodiumArrivalTerrain.class, "RENDERERS")).get(renderer);
        // target's block at (48, 0, 48) lies in section (3, 0, 3), since 48 / 16 = 3.
        sodium.setupTerrain(Vec3.ZERO, true);
        assertTrue(sodium.sections.containsKey(SectionPos.asLong(3, 0, 3))); // bound to target, told its columns
    }

    static Prepare prepare(double x) {
        return new Prepare(new Position(x, 0, 0), 0, 0, 1);
    }

    ClientLevel level(int... b) {
        return put(new ClientLevel(mc.levelRenderer, -64, 128, 2), b);
    }

    static ClientLevel put(ClientLevel level, int... b) {
        // Each x, y, z triple becomes a stone block, placed with flags 3.
        for (int i = 0; i < b.length; i += 3) level.setBlock(new BlockPos(b[i], b[i + 1], b[i + 2]), Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    static Object get(Object owner, String name) throws Exception {
        // Walks from the class up through its superclasses until a field of that name can be made
        // accessible. When given a Class, field.get ignores the owner and reads the static value.
        for (Class<?> type = owner instanceof Class<?> c ? c : owner.getClass(); ; type = type.getSuperclass())
            for (var field : type.getDeclaredFields()) if (field.getName().equals(name) && field.trySetAccessible()) return field.get(owner);
    }
}
