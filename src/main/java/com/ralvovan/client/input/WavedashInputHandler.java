/*
 * Watches the keys each client tick for a jump followed by a sneak, then, with a movement key
 * held, builds a boost vector and sends it to the server. The tick listener first advances
 * WavedashState, then handleInput moves the InputState machine forward, starts landing and slide
 * particles, and clears everything when method_24828 reports true. WavedashState's wavedashing
 * flag keeps a second boost from being sent until that reset.
 */
package com.ralvovan.client.input;

import com.ralvovan.client.ClientHandling.ClientSideHandling;
import com.ralvovan.config.WavedashConfigManager;
import com.ralvovan.state.WavedashState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class WavedashInputHandler {

    private final WavedashState wavedashState = new WavedashState();

    /**
     * Latches that become true on any tick the key is held and are cleared only by the reset, so a
     * released key still counts.
     */
    private boolean jumpOnce;
    private boolean sneakOnce;

    private InputState state = InputState.START;
    /**
     * The previous tick's method_24828 value, used to find the false-to-true edge.
     */
    private boolean wasOnGround = false;
    /**
     * Remaining ticks of slide particles, counted down once per tick.
     */
    private int slideParticlesTicks = 0;

    public void register() {

        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            class_746 player = client.field_1724;
            // With no player the tick does nothing, so no state changes.
            if (player == null) return;

            wavedashState.tick();

            handleInput(player);
        });
    }

    private void handleInput(class_746 player) {

        class_310 client = class_310.method_1551();

        boolean moving =
                client.field_1690.field_1894.method_1434() ||
                        client.field_1690.field_1881.method_1434() ||
                        client.field_1690.field_1913.method_1434() ||
                        client.field_1690.field_1849.method_1434();

        boolean sneak = client.field_1690.field_1832.method_1434();
        boolean jump = client.field_1690.field_1903.method_1434();

        if (jump) jumpOnce = true;
        if (sneak) sneakOnce = true;

        // The sneak check runs before the jump check, so if both latch on the same tick from START
        // the result is INVALID. INVALID is left only through the reset. Trace: tick 1 jump held
        // gives JUMPED_FIRST, and tick 2 sneak held gives VALID.
        if (sneakOnce && state == InputState.START) {
            state = InputState.INVALID;
        }

        if (jumpOnce && state == InputState.START) {
            state = InputState.JUMPED_FIRST;
        }

        if (sneakOnce && state == InputState.JUMPED_FIRST) {
            state = InputState.VALID;
        }

        // The isWavedashing guard limits the send to one per reset, and a movement key must also
        // be held.
        if (state == InputState.VALID && moving && !wavedashState.isWavedashing()) {

            class_243 boost = calculateBoost(player);

            wavedashState.setWavedashing(true);
            wavedashState.setWavedashBoost((float) boost.method_37267());

            ClientSideHandling.sendBoost(boost);
        }

        boolean onGround = player.method_24828();
        // This edge check must come before the reset below, which would otherwise clear
        // isWavedashing in the same tick.
        if (!wasOnGround && onGround && wavedashState.isWavedashing()) {
            spawnLandingParticles(player);
            // The +1 offsets the spawn that happens this same tick before the decrement. The
            // default of 5 gives 6 ticks of slide particles: the landing tick plus 5.
            slideParticlesTicks =
                    WavedashConfigManager.get().slidePhaseDuration + 1;
        }

        if(slideParticlesTicks>0){
            spawnSlideParticles(player);
            slideParticlesTicks--;
        }
        wasOnGround = onGround;

        // This runs at the end of the tick, so a key sequence only carries over between ticks
        // where method_24828 is false.
        if (player.method_24828()) {
            wavedashState.reset();
            state = InputState.START;
            jumpOnce = false;
            sneakOnce = false;
        }
    }

    /**
     * Builds the boost from held keys: W+D gives (-1,0,1) normalised to about (-0.707,0,0.707),
     * then rotated by yaw and scaled by boostStrength, with vertical set to downwardForce.
     */
    private class_243 calculateBoost(class_746 player) {

        class_310 client = class_310.method_1551();

        float forward = 0;
        float strafe = 0;

        // Opposing keys cancel, so W+S gives forward 0.
        if (client.field_1690.field_1894.method_1434()) forward += 1;
        if (client.field_1690.field_1881.method_1434()) forward -= 1;
        if (client.field_1690.field_1913.method_1434()) strafe += 1;
        if (client.field_1690.field_1849.method_1434()) strafe -= 1;

        class_243 movement = new class_243(strafe, 0, forward);

        // A zero vector is left as is rather than passed to method_1029.
        if (movement.method_1027() > 0)
            movement = movement.method_1029();

        // Yaw is in degrees. At yaw 90, W alone gives (0,0,1), which rotates to x = -1 and z = 0.
        float yaw = player.method_36454();

        double rad = Math.toRadians(yaw);

        double sin = Math.sin(rad);
        double cos = Math.cos(rad);

        // Rotate the local input direction into world space by the player's yaw
        double x = movement.field_1352 * cos - movement.field_1350 * sin;
        double z = movement.field_1350 * cos + movement.field_1352 * sin;
        // Only the horizontal part is scaled, and the vertical component is replaced. W at yaw 0
        // with the defaults gives (0, -0.7, 0.7).
        double boostStrength = WavedashConfigManager.get().boostStrength;
        double downwardForce = WavedashConfigManager.get().downwardForce;

        return new class_243(
                x*boostStrength,
                downwardForce,
                z*boostStrength
        );
    }

    /**
     * Spawns 12 particles around the player's feet. Each offset is (r - 0.5) * 0.8 and its
     * velocity is a fifth of the offset: r = 0.9 puts a particle 0.32 out, moving 0.064 outward
     * and 0.05 up.
     */
    private void spawnLandingParticles(class_746 player) {

        if (player.method_37908() == null) return;

        for (int i = 0; i < 12; i++) {

            double offsetX = (player.method_59922().method_43058() - 0.5) * 0.8;
            double offsetZ = (player.method_59922().method_43058() - 0.5) * 0.8;

            double velocityX = offsetX * 0.2;
            double velocityZ = offsetZ * 0.2;

            player.method_37908().method_8406(
                    class_2398.field_11204,
                    player.method_23317() + offsetX,
                    player.method_23318() + 0.05,
                    player.method_23321() + offsetZ,
                    velocityX,
                    0.05,
                    velocityZ
            );
        }
    }

    private void spawnSlideParticles(class_746 player) {

        if (player.method_37908() == null)
            return;

        class_243 vel = player.method_18798();

        // Below 0.01 no particle is spawned.
        if (vel.method_37268() < 0.01)
            return;

        // The particle is placed 0.4 of one tick's velocity behind the player. A velocity x of 0.5
        // places it 0.2 back on x.
        double behindX = player.method_23317() - vel.field_1352 * 0.4;
        double behindZ = player.method_23321() - vel.field_1350 * 0.4;

        player.method_37908().method_8406(
                class_2398.field_11203,
                behindX,
                player.method_23318() + 0.05,
                behindZ,
                0,
                0.01,
                0
        );
    }
}
