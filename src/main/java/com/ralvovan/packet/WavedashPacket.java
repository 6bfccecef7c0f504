/*
 * Carries one class_243 boost between sides as a custom payload. ID registers it under the mod's
 * namespace with path "wavedash", CODEC converts the boost to three doubles and back, and
 * method_56479 returns ID so the payload can be matched to its codec.
 */
package com.ralvovan.packet;

import com.ralvovan.Ralvovan;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record WavedashPacket(class_243 boost)
        implements class_8710 {

    public static final class_8710.class_9154<WavedashPacket> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655(Ralvovan.MOD_ID, "wavedash")
            );

    public static final class_9139<class_9129, WavedashPacket> CODEC =
            class_9139.method_56438(
                    (packet, buf) -> {
                        // The encoder emits field_1352, field_1351 and field_1350 in that order,
                        // and the decoder passes its three readDouble results to class_243 in the
                        // same order, so both lambdas must change together.
                        buf.method_52940(packet.boost().field_1352);
                        buf.method_52940(packet.boost().field_1351);
                        buf.method_52940(packet.boost().field_1350);
                    },
                    buf -> new WavedashPacket(
                            new class_243(
                                    buf.readDouble(),
                                    buf.readDouble(),
                                    buf.readDouble()
                            )
                    )
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Always returns the single shared ID constant.
        return ID;
    }
}
