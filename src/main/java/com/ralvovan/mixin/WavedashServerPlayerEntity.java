/*
 * Mixin on the server player's method_6091. At the head it advances WavedashTracker for that
 * player. At the tail, while the tracker reports a wavedash and WavedashPhysics holds a boost, it
 * swaps the vertical velocity for the boost's vertical component and keeps the horizontal
 * velocity.
 */
package com.ralvovan.mixin;

import com.ralvovan.config.WavedashConfigManager;
import com.ralvovan.physics.WavedashPhysics;
import com.ralvovan.state.WavedashTracker;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public class WavedashServerPlayerEntity {

    @Inject(method = "method_6091", at = @At("HEAD"))
    private void wavedashTick(CallbackInfo ci) {

        // The cast through Object is needed because the mixin class is not declared as a subtype
        // of the target.
        class_3222 player =
                (class_3222)(Object)this;

        WavedashTracker.tick(player);
    }

    @Inject(method = "method_6091", at = @At("TAIL"))
    private void wavedashOverride(CallbackInfo ci) {

        class_3222 player =
                (class_3222)(Object)this;

        if (!WavedashTracker.isWavedashing(player))
            return;

        class_243 boost =
                WavedashPhysics.getBoost(player);

        // A null boost means none is stored, so the velocity stays untouched.
        if (boost == null)
            return;

        class_243 vel = player.method_18798();
        double maxBoostSpeed = WavedashConfigManager.get().maxBoostSpeed;
        // Only override vertical velocity while horizontal speed stays within the cap
        if(Math.abs(vel.field_1352) > maxBoostSpeed || Math.abs(vel.field_1350) > maxBoostSpeed)
            return;
        // For example, velocity (0.3, 0.1, 0.4) with a boost vertical of -0.7 becomes (0.3, -0.7,
        // 0.4). With the default cap of 1, a horizontal component of 1.2 leaves the velocity
        // unchanged.
        player.method_18800(
                vel.field_1352,
                boost.field_1351,
                vel.field_1350
        );

        player.field_6037 = true;
    }
}
