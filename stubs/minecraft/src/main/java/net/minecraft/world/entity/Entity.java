// Stand-in for Minecraft's Entity: with plain upright movement.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

public class Entity {
    protected final Level level;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean onGroundNoBlocks;
    public double xo;
    public double yo;
    public double zo;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean verticalCollisionBelow;
    public boolean noPhysics;
    public double fallDistance;
    public Optional<BlockPos> mainSupportingBlockPos = Optional.empty();

    public Entity(Level level, float width, float height, float eyeHeight) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        setPos(0.0D, 0.0D, 0.0D);
    }

    public Level level() { return level; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public float getBbWidth() { return width; }
    public float getBbHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }
    public boolean onGround() { return onGround; }
    /**
     * Always false here; the game checks whether the bounding box reaches unloaded chunks.
     */
    public boolean touchingUnloadedChunk() { return false; }
    public boolean canSimulateMovement() { return true; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); bb = makeBoundingBox(); }
    protected AABB makeBoundingBox() { return makeBoundingBox(position); }

    protected AABB makeBoundingBox(Vec3 feet) {
        double half = width / 2.0D;
        return new AABB(feet.x - half, feet.y, feet.z - half, feet.x + half, feet.y + height, feet.z + half);
    }

    public Vec3 getEyePosition() { return new Vec3(getX(), getY() + eyeHeight, getZ()); }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()) + eyeHeight,
                Mth.lerp(partialTick, zo, getZ()));
    }

    public double getEyeY() { return getY() + eyeHeight; }
    /**
     * partialTick is ignored here; the game interpolates the rotations with it.
     */
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(xRot, yRot); }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 getHeadLookAngle() { return calculateViewVector(xRot, yRot); }
    public Vec3 getUpVector(float partialTick) { return calculateViewVector(xRot - 90.0F, yRot); }
    public Vec3 getForward() { return calculateViewVector(xRot, yRot); }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Fixed 0.08 for every entity; the game uses each entity's gravity, zero for a plain one.
     */
    public void applyGravity() { Vec3 velocity = getDeltaMovement(); setDeltaMovement(new Vec3(velocity.x, velocity.y - 0.08D, velocity.z)); }
    public void moveRelative(float speed, Vec3 input) { setDeltaMovement(getDeltaMovement().add(getInputVector(input, speed, getYRot()))); }

    private static Vec3 getInputVector(Vec3 input, float speed, float yRot) {
        if (input.lengthSqr() < 1.0E-7D) {
            return Vec3.ZERO;
        }
        Vec3 scaled = (input.lengthSqr() > 1.0D ? input.normalize() : input).scale(speed);
        double sin = Math.sin(Math.toRadians(yRot));
        double cos = Math.cos(Math.toRadians(yRot));
        return new Vec3(scaled.x * cos - scaled.z * sin, scaled.y, scaled.z * cos + scaled.x * sin);
    }

    /**
     * MoverType and noPhysics are ignored here, and there is no stepping up onto ledges, unlike
     * the game's move.
     */
    public void move(MoverType type, Vec3 movement) {
        Vec3 moved = collide(movement);
        setPos(getX() + moved.x, getY() + moved.y, getZ() + moved.z);
        boolean xCollision = !Mth.equal(movement.x, moved.x);
        boolean zCollision = !Mth.equal(movement.z, moved.z);
        horizontalCollision = xCollision || zCollision;
        verticalCollision = movement.y != moved.y;
        verticalCollisionBelow = verticalCollision && movement.y < 0.0D;
        setOnGroundWithMovement(verticalCollisionBelow, horizontalCollision, moved);
        BlockPos pos = getOnPosLegacy();
        BlockState state = level.getBlockState(pos);
        checkFallDamage(moved.y, onGround(), state, pos);
        if (horizontalCollision) {
            Vec3 velocity = getDeltaMovement();
            setDeltaMovement(xCollision ? 0.0D : velocity.x, velocity.y, zCollision ? 0.0D : velocity.z);
        }
        if (verticalCollision) {
            state.getBlock().updateEntityMovementAfterFallOn(level, this);
        }
        // Only the block below counts here; the game first tries the block at the feet.
        float factor = level.getBlockState(getOnPos(0.500001F)).getBlock().getSpeedFactor();
        setDeltaMovement(getDeltaMovement().multiply(factor, 1.0D, factor));
    }

    private Vec3 collide(Vec3 movement) {
        AABB box = getBoundingBox();
        List<AABB> blocks = level.getBlockCollisions(this, box.expandTowards(movement));
        double y = Shapes.collide(Direction.Axis.Y, box, blocks, movement.y);
        box = box.move(0.0D, y, 0.0D);
        // X always goes before Z here; the game resolves the larger of the two horizontal moves
        // second.
        double x = Shapes.collide(Direction.Axis.X, box, blocks, movement.x);
        box = box.move(x, 0.0D, 0.0D);
        return new Vec3(x, y, Shapes.collide(Direction.Axis.Z, box, blocks, movement.z));
    }

    public void setOnGroundWithMovement(boolean onGround, boolean horizontalCollision, Vec3 movement) {
        this.onGround = onGround;
        this.horizontalCollision = horizontalCollision;
        checkSupportingBlock(onGround, movement);
    }

    protected void checkSupportingBlock(boolean onGround, Vec3 movement) {
        if (onGround) {
            AABB box = getBoundingBox();
            // No retry with the box shifted back by the horizontal movement, as the game does when
            // nothing is found.
            mainSupportingBlockPos = level.findSupportingBlock(this,
                    new AABB(box.minX, box.minY - 1.0E-6D, box.minZ, box.maxX, box.minY, box.maxZ));
            onGroundNoBlocks = mainSupportingBlockPos.isEmpty();
        } else {
            mainSupportingBlockPos = Optional.empty();
            onGroundNoBlocks = false;
        }
    }

    public BlockPos getOnPos(float offset) {
        int y = Mth.floor(getY() - offset);
        // Y is always replaced here; the game keeps the support's own Y for fences, walls and
        // gates at small offsets.
        return mainSupportingBlockPos.map(pos -> new BlockPos(pos.getX(), y, pos.getZ()))
                .orElseGet(() -> new BlockPos(Mth.floor(getX()), y, Mth.floor(getZ())));
    }

    public BlockPos getOnPosLegacy() { return getOnPos(0.2F); }

    public void doCheckFallDamage(double x, double y, double z, boolean onGround) {
        if (!touchingUnloadedChunk()) {
            checkSupportingBlock(onGround, new Vec3(x, y, z));
            BlockPos pos = getOnPosLegacy();
            checkFallDamage(y, onGround, level.getBlockState(pos), pos);
        }
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (fallDistance > 0.0D) {
                causeFallDamage(fallDistance);
            }
            fallDistance = 0.0D;
        } else if (y < 0.0D) {
            fallDistance -= y;
        }
    }

    public boolean causeFallDamage(double fallDistance) { return false; }
    public void saveWithoutId(ValueOutput output) { output.putDouble("X", getX()); output.putDouble("Y", getY()); output.putDouble("Z", getZ()); }
    public void load(ValueInput input) { setPos(input.getDoubleOr("X", 0.0D), input.getDoubleOr("Y", 0.0D), input.getDoubleOr("Z", 0.0D)); }
}
