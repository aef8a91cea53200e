/*
 * Builds a small client level with stone in nine sections, asks ClientWorldLoader for arrival
 * terrain around (8, 0, 8), and calls prepare() until ready() turns true. Iris's pipeline is
 * prepared for the level before the loop. IrisPipelines.arrivalReady reports pending until that
 * happens. Each call prints how many sections it built, found from the growth of bytes().
 */
package art.arcane.wormholes.example;

import art.arcane.wormholes.modded.client.world.ClientWorldLoader;
import art.arcane.wormholes.network.client.ArrivalMessage.*;
import net.irisshaders.iris.Iris;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

/** Terrain built around an arrival point until ready; Sodium is present (its stand-in meshes a block to 480 bytes). */
final class ArrivalPart {
    private ArrivalPart() {
    }

    static void show() {
        Minecraft minecraft = new Minecraft(64, 64);
        ClientLevel level = new ClientLevel(minecraft.levelRenderer, -64, 128, 2);
        // One block per 16-block column of a 3x3 grid around the origin, each 8 higher than the
        // last: i = 4 lands at (0, -32, 0), i = 8 at (16, 0, 16).
        for (int i = 0; i < 9; i++) level.setBlock(new BlockPos(i % 3 * 16 - 16, i * 8 - 64, i / 3 * 16 - 16), Blocks.STONE.defaultBlockState(), 3);
        var terrain = ClientWorldLoader.prepareArrival(level, new Prepare(new Position(8, 0, 8), 0, 0, 1));
        Iris.getPipelineManager().preparePipeline(level); // as Iris does when it first renders the level
        // bytes holds the total from before the current call and is refreshed only after printing,
        // so the difference below is what that one call added.
        for (long call = 1, bytes = 0; !terrain.ready(); call++, bytes = terrain.bytes()) {
            terrain.prepare();
            // 1440 added bytes print as 3 sections built.
            System.out.println("arrival prepare() " + call + ": " + (terrain.bytes() - bytes) / 480 + " sections built, "
                    + terrain.bytes() + " bytes, ready " + terrain.ready());
        }
    }
}
