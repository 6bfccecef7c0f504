/*
 * Client-only helper that wraps a boost vector in a WavedashPacket and sends it to the server,
 * where ServerSideHandling validates and applies it.
 */
package com.ralvovan.client.ClientHandling;

import com.ralvovan.packet.WavedashPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;

@Environment(EnvType.CLIENT)
public class ClientSideHandling {

    public static void sendBoost(class_243 boost) {
        ClientPlayNetworking.send(
                new WavedashPacket(boost)
        );
    }
}
