/*
 * Holds a pending boost for each player UUID in a concurrent map. apply validates and stores the
 * boost, then starts the tracker's air phase. The tracker later reads the boost through getBoost
 * and drops it through clear when the wavedash or slide ends.
 */
package com.ralvovan.physics;

import com.ralvovan.state.WavedashTracker;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class WavedashPhysics {

    private static final Map<UUID, class_243> ACTIVE_BOOSTS =
            new ConcurrentHashMap<>();

    public static void apply(class_3222 player,
                             class_243 boost) {

        // A null boost or any NaN or infinite component is dropped here, so neither the map nor
        // the tracker is touched.
        if (!isFinite(boost)) {
            return;
        }

        ACTIVE_BOOSTS.put(player.method_5667(), boost);
        WavedashTracker.start(player);
    }

    private static boolean isFinite(class_243 vec) {
        return vec != null
                && Double.isFinite(vec.field_1352)
                && Double.isFinite(vec.field_1351)
                && Double.isFinite(vec.field_1350);
    }

    /**
     * Returns null when no boost is stored, which the tracker checks before applying one.
     */
    public static class_243 getBoost(class_3222 player) {
        return ACTIVE_BOOSTS.get(player.method_5667());
    }

    public static void clear(class_3222 player) {
        ACTIVE_BOOSTS.remove(player.method_5667());
    }
}
