/*
 * Drives the gravity mixins through ordinary entity, player and server calls, and compares results
 * under the rotated frame SIDE with the same scene upright. Scenes are written in local
 * coordinates: worldPoint, put and platform rotate them about O into world positions, and
 * localPoint and near bring results back, so each assertion reads the same in every frame. level
 * is a field because put writes into whichever level the test last assigned.
 */
package art.arcane.wormholes.modded.gravity;

import static art.arcane.wormholes.modded.gravity.MinecraftGravity.*;
import static org.junit.jupiter.api.Assertions.*;

import art.arcane.optics.crossing.GravityFrame;
import art.arcane.optics.frame.AxisPermutation;
import art.arcane.wormholes.modded.client.ClientStraddles;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.MapValueStore;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Rotated gravity through the mixed-in game classes; scenes are laid out in local axes about O. */
class GravityTest {
    static final GravityFrame SIDE = fromIndex(9); // local up = world +X
    /**
     * The pivot of every scene; local coordinates are offsets from it.
     */
    static final Vec3 O = new Vec3(0, 8, 0);
    Level level = new Level(0, 16);

    @Test
    void fallsLandsAndIsBlockedAlongLocalAxesAsVanillaUpright() {
        // The same scene runs upright and rotated, and both must give the upright numbers.
        for (GravityFrame f : List.of(GravityFrame.WORLD, SIDE)) {
            level = new Level(0, 16);
            // A 3 by 3 soul sand floor at local y -1, and a stone wall one block along local +z.
            platform(f, Blocks.SOUL_SAND);
            put(f, Blocks.STONE, 0, 0, 1);
            Player p = at(new Player(level), f, .5, 5, .5);
            // At most 20 ticks, each applying gravity and then moving by the velocity.
            for (int t = 0; t < 20 && !p.onGround(); t++) {
                p.applyGravity();
                p.move(MoverType.SELF, p.getDeltaMovement());
                // The first tick's velocity is 0.08 along local down.
                if (t == 0) near(world(f, new Vec3(0, -.08, 0)), p.getDeltaMovement());
            }
            // The player lands on top of the floor, at local y 0.
            near(new Vec3(.5, 0, .5), localPoint(f, p));
            assertTrue(p.onGround() && p.verticalCollisionBelow);
            assertEquals(18, p.getHealth()); // fell 4.4 before the landing move
            p.setDeltaMovement(world(f, new Vec3(.1, -.08, .5)));
            p.move(MoverType.SELF, p.getDeltaMovement());
            // z stops at 0.7 because the box is 0.6 wide: the wall at local z 1 minus half the
            // width, 0.3. x moves the full 0.1.
            near(new Vec3(.6, 0, .7), localPoint(f, p));
            near(world(f, new Vec3(.04, 0, 0)), p.getDeltaMovement()); // z walled, y floored, x slowed by soul sand
        }
    }

    @Test
    void eyeLookInputBoxAndSupportFollowTheFrame() {
        put(SIDE, Blocks.STONE, 0, -1, 0);
        Player p = at(new Player(level), SIDE, .5, .5, .5);
        // An eye height of 1.62 above feet at local y 0.5 gives local 2.12.
        Vec3 eye = worldPoint(SIDE, .5, 2.12, .5);
        near(eye, p.getEyePosition());
        near(eye, p.getEyePosition(1));
        assertEquals(eye.y, p.getEyeY(), 1e-9);
        // The box spans local 0.2 to 0.8 across and 0.5 to 2.3 up, so it is 0.6 wide and 1.8 tall.
        near(new AABB(worldPoint(SIDE, .2, .5, .2), worldPoint(SIDE, .8, 2.3, .8)), p.getBoundingBox());
        p.setYRot(90);
        // With yaw 90 every look vector points along world +Y.
        for (Vec3 look : List.of(p.getViewVector(1), p.getLookAngle(), p.getHeadLookAngle(), p.getForward())) {
            near(new Vec3(0, 1, 0), look);
        }
        // The up vector is the frame's up, world +X.
        near(new Vec3(1, 0, 0), p.getUpVector(1));
        p.moveRelative(1, new Vec3(0, 0, 1));
        // Input along local z becomes world +Y motion, the same way the look points.
        near(new Vec3(0, 1, 0), p.getDeltaMovement());
        // The block under the feet, found along local down.
        BlockPos stone = pos(worldPoint(SIDE, .5, -.5, .5));
        assertEquals(stone, p.getOnPos(1));
        p.move(MoverType.SELF, world(SIDE, new Vec3(0, -1, 0)));
        // After a move down onto it, that stone is the supporting block.
        assertEquals(Optional.of(stone), p.mainSupportingBlockPos);
    }

    @Test
    void rotatedFrameIsSavedAndLoaded() {
        MapValueStore rotated = new MapValueStore(), upright = new MapValueStore();
        at(new Player(level), SIDE, 1, 2, 3).saveWithoutId(rotated);
        new Player(level).saveWithoutId(upright);
        // Frame index 9 is saved under wormholesGravity, and an upright player writes no key.
        assertEquals(9, rotated.values.get("wormholesGravity"));
        assertFalse(upright.values.containsKey("wormholesGravity"));
        Player p = new Player(level);
        p.load(rotated);
        assertEquals(SIDE, frame(p));
        p.load(upright);
        // Loading a record without the key resets the frame to WORLD.
        assertEquals(GravityFrame.WORLD, frame(p));
        Entity framed = new Entity(level, 1, 1, 0) { // its own box, kept under WORLD
            protected AABB makeBoundingBox(Vec3 feet) { return new AABB(feet, feet.add(2, 1, 2)); }
        };
        framed.load(upright);
        // The custom box survives loading, so an upright load does not replace the entity's own
        // box.
        assertEquals(2, framed.getBoundingBox().maxX);
    }

    @Test
    void serverJudgesARotatedMoveLocally() {
        platform(SIDE, Blocks.STONE);
        // The player stands 0.3 above the floor along local up.
        ServerPlayer sp = at(new ServerPlayer(level), SIDE, .5, .3, .5);
        ServerGamePacketListenerImpl c = new ServerGamePacketListenerImpl(sp);
        Vec3 fall = world(SIDE, new Vec3(0, -5, 0));
        sp.doCheckFallDamage(fall.x, fall.y, fall.z, false);
        sp.doCheckFallDamage(0, 0, 0, true);
        // Falling five blocks along local down and then landing leaves health at 18.
        assertEquals(18, sp.getHealth());
        send(c, .5, .3, .5, false);
        assertFalse(c.clientIsFloating); // the ground probe reaches the floor along local down
        send(c, .5, -1, .5, true);
        send(c, .5, .5, .5, false);
        // Moving from the ground up to local y 0.5 counts as one jump.
        assertEquals(1, sp.jumps);
        send(c, .5, 3, .5, false);
        // Float detection also runs along local down: 3 above the floor counts as floating and 2.5
        // does not.
        assertTrue(c.clientIsFloating);
        send(c, .5, 2.5, .5, false);
        assertFalse(c.clientIsFloating);
    }

    @Test
    void inWallProbeFollowsTheEyeAndHidesWhileTheLocalPlayerStraddles() {
        Minecraft mc = new Minecraft(16, 16);
        ClientLevel client = new ClientLevel(mc.levelRenderer, 0, 16, 2);
        level = client;
        // Stone at local y 2 covers the eye, which sits at local 2.12.
        put(SIDE, Blocks.STONE, 0, 2, 0);
        LocalPlayer p = mc.player = at(new LocalPlayer(client), SIDE, .5, .5, .5);
        Player other = at(new Player(client), SIDE, .5, .5, .5);
        assertEquals(Blocks.STONE.defaultBlockState(), ScreenEffectRenderer.getViewBlockingState(p));
        ClientStraddles.set(p, true);
        ClientStraddles.set(other, true);
        // Straddling hides the in-wall block only for the local player; another straddling player
        // still reports it.
        assertNull(ScreenEffectRenderer.getViewBlockingState(p));
        assertNotNull(ScreenEffectRenderer.getViewBlockingState(other));
    }

    @Test
    void framesRoundTripForEveryOrientation() {
        Set<Vec3> images = new HashSet<>();
        Vec3 v = new Vec3(1, 2, 3);
        for (int i = 0; i < AxisPermutation.COUNT; i++) {
            assertEquals(i, fromIndex(i).orientation().index());
            // Every index maps back to itself, and local undoes world.
            assertEquals(v, local(fromIndex(i), world(fromIndex(i), v)));
            images.add(world(fromIndex(i), v));
        }
        // (1, 2, 3) has three distinct magnitudes, so each orientation must give a different
        // image, 24 in all.
        assertEquals(24, images.size());
    }

    @Test
    void rotatedCollisionClipsLocalYFirst() {
        // Stone fills the local cell x 1 to 2, y -1 to 0.
        put(SIDE, Blocks.STONE, 1, -1, 0);
        Player p = at(new Player(level), SIDE, 0, .5, .5);
        // With local y first, the player moves down to -0.5 with nothing beside it; then x stops
        // at 0.7, where the box edge 0.3 + 0.7 meets the block at x 1.
        p.move(MoverType.SELF, world(SIDE, new Vec3(1, -1, 0)));
        near(new Vec3(.7, -.5, .5), localPoint(SIDE, p)); // X first would stop on the block at (1, 0, .5)
    }

    static Vec3 worldPoint(GravityFrame f, double x, double y, double z) { return O.add(world(f, new Vec3(x, y, z))); }
    static Vec3 localPoint(GravityFrame f, Entity e) { return local(f, e.position().subtract(O)); }
    /**
     * The block containing the point, with each coordinate floored.
     */
    static BlockPos pos(Vec3 v) { return BlockPos.containing(v.x, v.y, v.z); }

    static <E extends Entity> E at(E e, GravityFrame f, double x, double y, double z) {
        set(e, f);
        Vec3 p = worldPoint(f, x, y, z);
        e.setPos(p.x, p.y, p.z);
        return e;
    }

    /**
     * Uses the cell centre so the rotation lands inside the intended block rather than on a
     * boundary.
     */
    void put(GravityFrame f, Block b, int x, int y, int z) { level.setBlock(pos(worldPoint(f, x + .5, y + .5, z + .5)), b.defaultBlockState(), 3); }

    void platform(GravityFrame f, Block b) {
        // x and z each run over -1, 0 and 1, from i % 3 and i / 3.
        for (int i = 0; i < 9; i++) put(f, b, i % 3 - 1, -1, i / 3 - 1);
    }

    static void send(ServerGamePacketListenerImpl c, double x, double y, double z, boolean ground) {
        // Coordinates are local to SIDE, like the rest of the scene.
        Vec3 p = worldPoint(SIDE, x, y, z);
        c.handleMovePlayer(new ServerboundMovePlayerPacket(p.x, p.y, p.z, ground));
    }

    /**
     * A squared distance under 1e-12 means the points are within 1e-6 of each other.
     */
    static void near(Vec3 a, Vec3 b) { assertTrue(a.distanceToSqr(b) < 1e-12, a + " vs " + b); }
    /**
     * The minimum corner and the centre together fix the whole box.
     */
    static void near(AABB a, AABB b) { near(new Vec3(a.minX, a.minY, a.minZ), new Vec3(b.minX, b.minY, b.minZ)); near(a.getCenter(), b.getCenter()); }
}
