/*
 * Gives every entity a stored gravity frame and, whenever that frame is not GravityFrame.WORLD,
 * reroutes its bounding box, eye position, look vectors, input, ground support, collision and
 * velocity handling through the local/world conversions in MinecraftGravity and GravityCollision.
 * Entities in the world frame fall through to vanilla in every hook. Inside move, the collide
 * wrapper records the requested and resolved movement in two fields. The later move wrappers use
 * those fields to rebuild collision flags in the local frame and to skip vanilla restitution. The
 * TAIL injection then reapplies ground state and restitution and clears both fields. The HEAD
 * injection of move also clears them, so a null requested movement tells every wrapper to behave
 * like vanilla.
 */
package art.arcane.wormholes.modded.mixin;

import art.arcane.optics.crossing.GravityFrame;
import art.arcane.optics.frame.AxisPermutation;
import art.arcane.wormholes.modded.gravity.GravityCollision;
import art.arcane.wormholes.modded.gravity.GravityHolder;
import art.arcane.wormholes.modded.gravity.MinecraftGravity;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class GravityEntityMixin implements GravityHolder {
    /**
     * Defaults to the world frame, and the getter also treats null as the world frame, so every
     * world-frame check below compares against WORLD.
     */
    @Unique private GravityFrame wormholes$gravity = GravityFrame.WORLD;
    @Shadow private boolean onGroundNoBlocks;
    /**
     * These two fields are set only by wormholes$rememberMovement for non-world frames. They are
     * cleared at the head and tail of move and hold world-space vectors that are converted to
     * local space on each use.
     */
    @Unique private Vec3 wormholes$requestedMovement;
    @Unique private Vec3 wormholes$resolvedMovement;

    /**
     * Shadowed so the replacement for doCheckFallDamage can call the vanilla fall-damage routine
     * directly with a local-frame fall amount.
     */
    @Shadow protected abstract void checkFallDamage(double fallDistance, boolean onGround, BlockState state, BlockPos pos);

    @Override
    public GravityFrame wormholesGravity() {
        return wormholes$gravity == null ? GravityFrame.WORLD : wormholes$gravity;
    }

    @Override
    public void wormholesGravity(GravityFrame frame) {
        // The stored frame is rebuilt from the orientation index through
        // MinecraftGravity.fromIndex. This is the same path load uses, so set and loaded frames
        // come from one source.
        wormholes$gravity = MinecraftGravity.fromIndex(frame.orientation().index());
    }

    @Inject(method = "saveWithoutId", at = @At("TAIL"))
    private void wormholes$saveGravity(ValueOutput output, CallbackInfo callback) {
        // The identity index is not saved, so world-gravity entities carry no extra key. Load
        // defaults a missing key to the identity index, which restores the world frame.
        int index = wormholesGravity().orientation().index();
        // Only non-default orientations are written
        if (index != AxisPermutation.IDENTITY.index()) {
            output.putInt("wormholesGravity", index);
        }
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void wormholes$loadGravity(ValueInput input, CallbackInfo callback) {
        // Runs at TAIL, after vanilla load has restored the position, and applies the frame
        // through MinecraftGravity.set rather than writing the field directly.
        MinecraftGravity.set((Entity) (Object) this, MinecraftGravity.fromIndex(
                input.getIntOr("wormholesGravity", AxisPermutation.IDENTITY.index())));
    }

    @Inject(method = "makeBoundingBox(Lnet/minecraft/world/phys/Vec3;)Lnet/minecraft/world/phys/AABB;", at = @At("HEAD"), cancellable = true)
    private void wormholes$gravityBounds(Vec3 feet, CallbackInfoReturnable<AABB> callback) {
        // Only non-world frames replace the box; for the world frame the callback is left alone
        // and vanilla builds it.
        if (!wormholesGravity().equals(GravityFrame.WORLD)) {
            callback.setReturnValue(MinecraftGravity.bounds((Entity) (Object) this, feet));
        }
    }

    @Inject(method = "getEyePosition()Lnet/minecraft/world/phys/Vec3;", at = @At("HEAD"), cancellable = true)
    private void wormholes$gravityEye(CallbackInfoReturnable<Vec3> callback) {
        Entity entity = (Entity) (Object) this;
        GravityFrame frame = wormholesGravity();
        if (!frame.equals(GravityFrame.WORLD)) {
            callback.setReturnValue(MinecraftGravity.eye(frame, entity.position(), entity.getEyeHeight()));
        }
    }

    @Inject(method = "getEyePosition(F)Lnet/minecraft/world/phys/Vec3;", at = @At("HEAD"), cancellable = true)
    private void wormholes$gravityEye(float partialTick, CallbackInfoReturnable<Vec3> callback) {
        Entity entity = (Entity) (Object) this;
        GravityFrame frame = wormholesGravity();
        if (!frame.equals(GravityFrame.WORLD)) {
            // Feet are interpolated between the previous-tick and current positions. For example,
            // partialTick 0.5 with yo 64 and Y 65 gives 64.5, so the eye moves smoothly between
            // ticks like the vanilla version.
            Vec3 feet = new Vec3(
                    Mth.lerp(partialTick, entity.xo, entity.getX()),
                    Mth.lerp(partialTick, entity.yo, entity.getY()),
                    Mth.lerp(partialTick, entity.zo, entity.getZ())
            );
            callback.setReturnValue(MinecraftGravity.eye(frame, feet, entity.getEyeHeight()));
        }
    }

    @ModifyReturnValue(method = "getEyeY", at = @At("RETURN"))
    private double wormholes$gravityEyeY(double original) {
        Entity entity = (Entity) (Object) this;
        GravityFrame frame = wormholesGravity();
        // Takes only the y of the full gravity-aware eye position, so getEyeY stays consistent
        // with getEyePosition().y for rotated frames.
        return frame.equals(GravityFrame.WORLD) ? original : MinecraftGravity
                .eye(frame, entity.position(), entity.getEyeHeight()).y;
    }

    /**
     * Each listed vector is mapped from the local frame into world space with
     * MinecraftGravity.world.
     */
    @ModifyReturnValue(method = {"getViewVector", "getLookAngle", "getHeadLookAngle", "getUpVector", "getForward"}, at = @At("RETURN"))
    private Vec3 wormholes$gravityLook(Vec3 original) {
        GravityFrame frame = wormholesGravity();
        return frame.equals(GravityFrame.WORLD) ? original : MinecraftGravity.world(frame, original);
    }

    @ModifyExpressionValue(method = "moveRelative", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;getInputVector(Lnet/minecraft/world/phys/Vec3;FF)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 wormholes$gravityInput(Vec3 original) {
        GravityFrame frame = wormholesGravity();
        // The input vector is built from yaw as if gravity pointed down. Mapping it into world
        // space makes walking input follow the entity's local floor before moveRelative adds it to
        // velocity.
        return frame.equals(GravityFrame.WORLD) ? original : MinecraftGravity.world(frame, original);
    }

    @Inject(method = "getOnPos(F)Lnet/minecraft/core/BlockPos;", at = @At("HEAD"), cancellable = true)
    private void wormholes$gravitySupport(float offset, CallbackInfoReturnable<BlockPos> callback) {
        if (!wormholesGravity().equals(GravityFrame.WORLD)) {
            callback.setReturnValue(MinecraftGravity.support((Entity) (Object) this, offset));
        }
    }

    @Inject(method = "checkSupportingBlock", at = @At("HEAD"), cancellable = true)
    private void wormholes$gravitySupportingBlock(boolean onGround, Vec3 movement, CallbackInfo callback) {
        Entity entity = (Entity) (Object) this;
        GravityFrame frame = wormholesGravity();
        if (frame.equals(GravityFrame.WORLD)) {
            return;
        }
        // Off the ground, the supporting block is cleared and onGroundNoBlocks reset, matching
        // what vanilla does in that case.
        if (!onGround) {
            entity.mainSupportingBlockPos = Optional.empty();
            onGroundNoBlocks = false;
        } else {
            // Thin slab just below the local floor face, mapped back into world space
            AABB local = MinecraftGravity.transformBox(frame, entity.getBoundingBox(), entity.position(), true);
            AABB face = new AABB(local.minX, local.minY - 1.0E-6D, local.minZ, local.maxX, local.minY, local.maxZ);
            // The slab is transformed back with a zero origin and then shifted by the entity
            // position, mirroring the forward transform that used the position as its origin.
            AABB world = MinecraftGravity.transformBox(frame, face, Vec3.ZERO, false).move(entity.position());
            entity.mainSupportingBlockPos = entity.level().findSupportingBlock(entity, world);
            // True when the entity is grounded but no block sits under its local floor face.
            onGroundNoBlocks = entity.mainSupportingBlockPos.isEmpty();
        }
        // Cancels only for non-world frames; vanilla's own search probes below along world down.
        callback.cancel();
    }

    @Inject(method = "collide", at = @At("HEAD"), cancellable = true)
    private void wormholes$gravityCollision(Vec3 movement, CallbackInfoReturnable<Vec3> callback) {
        GravityFrame frame = wormholesGravity();
        if (!frame.equals(GravityFrame.WORLD)) {
            // Non-world frames replace vanilla collide entirely with GravityCollision.collide.
            callback.setReturnValue(GravityCollision.collide((Entity) (Object) this, frame, movement));
        }
    }

    @WrapOperation(method = "move", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;collide(Lnet/minecraft/world/phys/Vec3;)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 wormholes$rememberMovement(Entity entity, Vec3 movement, Operation<Vec3> original) {
        // The original call still reaches the collide injection above, so the resolved vector here
        // is already gravity-aware. Both vectors are kept for the later move wrappers and the TAIL
        // hook.
        Vec3 resolved = original.call(entity, movement);
        if (!wormholesGravity().equals(GravityFrame.WORLD)) {
            wormholes$requestedMovement = movement;
            wormholes$resolvedMovement = resolved;
        }
        return resolved;
    }

    @WrapOperation(method = "move", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;setOnGroundWithMovement(ZZLnet/minecraft/world/phys/Vec3;)V"))
    private void wormholes$gravityGround(Entity entity, boolean grounded, boolean horizontalCollision,
                                         Vec3 movement, Operation<Void> original) {
        GravityFrame frame = wormholesGravity();
        // A null requested movement means collide was not recorded during this move. The vanilla
        // grounded and horizontal flags are passed in that case; otherwise flags recomputed on
        // local axes replace them.
        if (!frame.equals(GravityFrame.WORLD) && wormholes$requestedMovement != null) {
            wormholes$collisionFlags(entity, frame);
            original.call(entity, entity.verticalCollisionBelow, entity.horizontalCollision, movement);
        } else {
            original.call(entity, grounded, horizontalCollision, movement);
        }
    }

    @WrapOperation(method = "move", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;checkFallDamage(DZLnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;)V"))
    private void wormholes$gravityFall(Entity entity, double amount, boolean grounded,
                                       BlockState state, BlockPos position, Operation<Void> original) {
        GravityFrame frame = wormholesGravity();
        if (frame.equals(GravityFrame.WORLD)) {
            original.call(entity, amount, grounded, state, position);
        } else {
            // The flags and ground state are refreshed from local axes first, so onGround passed
            // below reflects a landing on the local floor.
            wormholes$collisionFlags(entity, frame);
            entity.setOnGroundWithMovement(entity.verticalCollisionBelow, entity.horizontalCollision,
                    wormholes$resolvedMovement);
            // The fall amount becomes the local y of the resolved movement, so a resolved move
            // whose local y is -0.5 reports -0.5 even when world y did not change.
            original.call(entity, MinecraftGravity.local(frame, wormholes$resolvedMovement).y,
                    entity.onGround(), state, position);
        }
    }

    @Inject(method = "move", at = @At("HEAD"))
    private void wormholes$beginMovement(MoverType type, Vec3 movement, CallbackInfo callback) {
        // Cleared before collide runs, so the wrappers of this move never see vectors left from an
        // earlier move.
        wormholes$requestedMovement = null;
        wormholes$resolvedMovement = null;
    }

    @ModifyExpressionValue(method = "applyGravity", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;getDeltaMovement()Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 wormholes$localVelocity(Vec3 original) {
        GravityFrame frame = wormholesGravity();
        return frame.equals(GravityFrame.WORLD) ? original : MinecraftGravity.local(frame, original);
    }

    @WrapOperation(method = "applyGravity", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;setDeltaMovement(Lnet/minecraft/world/phys/Vec3;)V"))
    private void wormholes$worldVelocity(Entity entity, Vec3 velocity, Operation<Void> original) {
        GravityFrame frame = wormholesGravity();
        original.call(entity, frame.equals(GravityFrame.WORLD)
                ? velocity
                : MinecraftGravity.world(frame, velocity));
    }

    // Vanilla restitution is skipped here; wormholes$restitute handles it in the local frame
    @WrapOperation(method = "move", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;setDeltaMovement(DDD)V"))
    private void wormholes$gravityHorizontalRestitution(
            Entity entity,
            double x,
            double y,
            double z,
            Operation<Void> original
    ) {
        // Skipped only for non-world frames with recorded movement; wormholes$restitute applies
        // the horizontal stop later on local axes.
        if (wormholesGravity().equals(GravityFrame.WORLD) || wormholes$requestedMovement == null) {
            original.call(entity, x, y, z);
        }
    }

    @WrapOperation(method = "move", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/Block;updateEntityMovementAfterFallOn(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/world/entity/Entity;)V"))
    private void wormholes$gravityVerticalRestitution(
            Block block,
            BlockGetter level,
            Entity entity,
            Operation<Void> original
    ) {
        // Same guard as the horizontal case; the block's fall response is run by
        // wormholes$restitute with local-frame velocity.
        if (wormholesGravity().equals(GravityFrame.WORLD) || wormholes$requestedMovement == null) {
            original.call(block, level, entity);
        }
    }

    @WrapOperation(method = "move", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/phys/Vec3;multiply(DDD)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 wormholes$gravityBlockDrag(Vec3 velocity, double x, double y, double z, Operation<Vec3> original) {
        GravityFrame frame = wormholesGravity();
        // The per-axis block factors are applied on local axes and the result is mapped back. A
        // factor on x and z therefore slows movement along the local floor rather than the world
        // horizontal plane.
        return frame.equals(GravityFrame.WORLD)
                ? original.call(velocity, x, y, z)
                : MinecraftGravity.world(frame, MinecraftGravity.local(frame, velocity).multiply(x, y, z));
    }

    @Inject(method = "move", at = @At("TAIL"))
    private void wormholes$gravityMovementComplete(MoverType type, Vec3 movement, CallbackInfo callback) {
        Entity entity = (Entity) (Object) this;
        GravityFrame frame = wormholesGravity();
        // Entities without physics, and moves where collide was not recorded, keep the vanilla
        // result untouched.
        if (frame.equals(GravityFrame.WORLD) || entity.noPhysics || wormholes$requestedMovement == null) {
            return;
        }
        // Vanilla set the flags from world axes during move; they are rebuilt from local axes
        // before ground state and restitution, then both fields are cleared.
        wormholes$collisionFlags(entity, frame);
        entity.setOnGroundWithMovement(entity.verticalCollisionBelow, entity.horizontalCollision,
                wormholes$resolvedMovement);
        wormholes$restitute(entity, frame);
        wormholes$requestedMovement = null;
        wormholes$resolvedMovement = null;
    }

    @Inject(method = "doCheckFallDamage", at = @At("HEAD"), cancellable = true)
    private void wormholes$gravityServerFall(
            double x,
            double y,
            double z,
            boolean grounded,
            CallbackInfo callback
    ) {
        Entity entity = (Entity) (Object) this;
        GravityFrame frame = wormholesGravity();
        // World-frame entities run vanilla doCheckFallDamage unchanged.
        if (frame.equals(GravityFrame.WORLD)) {
            return;
        }

        // In an unloaded chunk nothing is applied, but the vanilla method is still cancelled for
        // non-world frames.
        if (!entity.touchingUnloadedChunk()) {
            Vec3 movement = new Vec3(x, y, z);
            entity.setOnGroundWithMovement(grounded, entity.horizontalCollision, movement);
            BlockPos position = entity.getOnPosLegacy();
            // The fall amount is the local y of the movement passed in, so falling toward a
            // sideways floor counts as falling.
            checkFallDamage(MinecraftGravity.local(frame, movement).y, grounded,
                    entity.level().getBlockState(position), position);
        }
        callback.cancel();
    }

    @Unique
    private void wormholes$restitute(Entity entity, GravityFrame frame) {
        Vec3 requested = MinecraftGravity.local(frame, wormholes$requestedMovement);
        Vec3 resolved = MinecraftGravity.local(frame, wormholes$resolvedMovement);
        // Horizontal collision uses the Mth.equal tolerance per local axis. For example, requested
        // local x 0.3 resolved to 0.1 zeroes the local x velocity and keeps y and z.
        boolean xCollision = !Mth.equal(requested.x, resolved.x);
        boolean zCollision = !Mth.equal(requested.z, resolved.z);

        if (xCollision || zCollision) {
            Vec3 velocity = MinecraftGravity.local(frame, entity.getDeltaMovement());
            entity.setDeltaMovement(MinecraftGravity.world(frame, new Vec3(
                    xCollision ? 0.0D : velocity.x,
                    velocity.y,
                    zCollision ? 0.0D : velocity.z
            )));
        }

        // The vertical check uses exact inequality, like wormholes$collisionFlags, and applies
        // only when canSimulateMovement is true.
        if (entity.canSimulateMovement() && requested.y != resolved.y) {
            // The block reacts to the local-frame velocity, which is then mapped back to world space
            Block block = entity.level().getBlockState(entity.getOnPosLegacy()).getBlock();
            entity.setDeltaMovement(MinecraftGravity.local(frame, entity.getDeltaMovement()));
            block.updateEntityMovementAfterFallOn(entity.level(), entity);
            entity.setDeltaMovement(MinecraftGravity.world(frame, entity.getDeltaMovement()));
        }
    }

    @Unique
    private void wormholes$collisionFlags(Entity entity, GravityFrame frame) {
        Vec3 requested = MinecraftGravity.local(frame, wormholes$requestedMovement);
        Vec3 resolved = MinecraftGravity.local(frame, wormholes$resolvedMovement);
        // Horizontal flags compare within tolerance, while vertical uses exact inequality. A
        // requested local y of -0.08 resolved to 0 sets both verticalCollision and
        // verticalCollisionBelow. A requested +0.42 resolved to 0.2 sets only verticalCollision,
        // since below needs negative local y.
        entity.horizontalCollision = !Mth.equal(requested.x, resolved.x)
                || !Mth.equal(requested.z, resolved.z);
        entity.verticalCollision = requested.y != resolved.y;
        entity.verticalCollisionBelow = entity.verticalCollision && requested.y < 0.0D;
    }
}
