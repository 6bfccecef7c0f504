/*
 * Registers a client-to-server payload that carries a boost vector and, for each one received,
 * checks it and then applies it to the sending player through WavedashPhysics.apply. The payload
 * type is registered before the receiver for the same ID. The receiver does no work on the
 * networking callback itself. It queues the check and the apply on the server executor, so both
 * run together there.
 */
package com.ralvovan.Serverhandling;

import com.ralvovan.packet.WavedashPacket;
import com.ralvovan.physics.WavedashPhysics;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_3222;

public class ServerSideHandling {

    public static void register() {

        PayloadTypeRegistry.playC2S()
                .register(WavedashPacket.ID, WavedashPacket.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(
                WavedashPacket.ID,

                (payload, context) -> {

                    // Deferring to the server executor keeps the reads of the player's state and
                    // the velocity change on the server thread rather than the networking
                    // callback.
                    context.server().execute(() -> {

                        class_3222 player = context.player();

                        class_243 boost = payload.boost();

                        if (!validate(player, boost)) return;

                        WavedashPhysics.apply(player, boost);
                    });
                }
        );
    }

    /**
     * Returns false at the first failed check. The player must pass three state checks, and the
     * boost must be finite and within the ranges below.
     */
    private static boolean validate(class_3222 player, class_243 boost) {

        if (player.method_24828()) return false;
        if (!player.method_5715()) return false;
        if (player.method_31549().field_7479) return false;

        // Non-finite components are rejected first: NaN compares false against every bound, so
        // without this a NaN would slip through all the range checks below.
        if (!Double.isFinite(boost.field_1352)
                || !Double.isFinite(boost.field_1351)
                || !Double.isFinite(boost.field_1350)) return false;

        double horizontal = boost.method_37267();
        // The horizontal value must lie in (0, 5.0], so a zero vector is rejected.
        if (horizontal <= 0) return false;
        if (horizontal > 5.0) return false; // anti cheat

        // field_1351 is the second constructor component, where the client puts downwardForce. The
        // default of -0.7 passes the allowed range [-5.0, 0], and any positive value fails.
        double vertical = boost.field_1351;
        if (vertical > 0) return false;
        if (vertical < -5.0) return false;

        return true;
    }
}
