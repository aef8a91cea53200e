package art.arcane.wormholes.modded.client.world;

import static art.arcane.wormholes.modded.client.world.ClientWorldLoader.*;
import static org.junit.jupiter.api.Assertions.*;

import art.arcane.wormholes.modded.client.render.sodium.SodiumArrivalTerrain;
import art.arcane.wormholes.modded.mixin.client.PreparedLevelAccess;
import art.arcane.wormholes.network.client.ArrivalMessage.*;
import java.lang.reflect.Field;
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

/** Arrival terrain (A1) on the Sodium path with Iris; ArrivalVanillaTest runs it on the vanilla path. */
class ArrivalTest {
    final Minecraft mc = new Minecraft(16, 16);
    // a block in 6 sections of the square (in a corner, at the minimum height) and in 1 outside
    final ClientLevel level = level(0, -64, 0, 0, 0, 0, 0, 63, 0, -16, 50, -16, 16, 30, 16, 16, -40, -16, 32, 0, 0), target = level(48, 0, 48);
    // Sodium meshes 4 sections a call, 480 bytes each
    List<String> expected = List.of("1920:false", "3360:true");
    LevelRenderer renderer;

    @Test
    void arrival() throws Exception {
        var terrain = prepareArrival(level, prepare(8));
        var extractor = ((PreparedLevelAccess) level).wormholes$extractor();
        renderer = worldRenderer(level).renderer();
        extractor.setLevel(target);
        extractor.allChanged();
        assertTrue(extractor instanceof PreparedLevelExtractor && get(extractor, "level") == level && get(extractor, "viewArea") == null);
        building();
        List<String> calls = new ArrayList<>();
        while (!terrain.ready() && calls.size() < 5) {
            assertThrows(IllegalStateException.class, () -> terrain.rebind(target));
            terrain.prepare();
            calls.add(call(terrain));
        }
        assertEquals(expected, calls);
        completeArrival(level, target);
        assertTrue(mc.levelRenderer == renderer && get(renderer, "level") == target);
        completed();
    }

    /** A fully built arrival waits for Iris's pipeline. */
    void building() {
        var other = prepareArrival(level(0, 0, 0), prepare(8));
        other.prepare();
        assertFalse(other.ready());
        Iris.getPipelineManager().preparePipeline(level);
    }

    String call(PreparedTerrainRenderer terrain) {
        return terrain.bytes() + ":" + terrain.ready();
    }

    /** Sodium is bound to the target and told its columns. */
    void completed() throws Exception {
        var sodium = ((Map<?, SodiumWorldRenderer>) get(SodiumArrivalTerrain.class, "RENDERERS")).get(renderer);
        sodium.setupTerrain(Vec3.ZERO, true);
        assertTrue(sodium.sections.containsKey(SectionPos.asLong(3, 0, 3)));
    }

    static Prepare prepare(double x) {
        return new Prepare(new Position(x, 0, 0), 0, 0, 1);
    }

    ClientLevel level(int... b) {
        return put(new ClientLevel(mc.levelRenderer, -64, 128, 2), b);
    }

    static ClientLevel put(ClientLevel level, int... b) {
        for (int i = 0; i < b.length; i += 3) level.setBlock(new BlockPos(b[i], b[i + 1], b[i + 2]), Blocks.STONE.defaultBlockState(), 3);
        return level;
    }

    static Object get(Object owner, String name) throws Exception {
        for (Class<?> type = owner instanceof Class<?> c ? c : owner.getClass(); ; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields()) if (field.getName().equals(name) && field.trySetAccessible()) return field.get(owner);
    }
}
