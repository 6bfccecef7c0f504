/*
 * Runs each player's wavedash as a per-tick state machine keyed by UUID. start opens an air phase
 * of airPhaseDuration ticks. tick applies the stored boost once, then either hands off to a ground
 * slide when method_24828 is true or ends the wavedash when the air ticks run out. The slide damps
 * horizontal velocity until it nearly stops or its ticks expire, while a shift-lock countdown runs
 * alongside. Counters advance only when tick is called for that player.
 */
package com.ralvovan.state;

import com.ralvovan.config.WavedashConfigManager;
import com.ralvovan.physics.WavedashPhysics;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class WavedashTracker {

    private static final Map<UUID, Integer> SHIFT_LOCK =
new ConcurrentHashMap<>();

    private static final Map<UUID, Integer> WAVEDASHING =
            new ConcurrentHashMap<>();

    private static final Map<UUID, Integer> SLIDE_TICKS =
            new ConcurrentHashMap<>();

    private static final Map<UUID, Boolean> BOOST_USED =
            new ConcurrentHashMap<>();

    public static void start(class_3222 player) {


        WAVEDASHING.put(
                player.method_5667(),
WavedashConfigManager.get().airPhaseDuration
        );

        // Resets the one-shot flag, so calling start again during a wavedash lets the boost be
        // applied again.
        BOOST_USED.put(player.method_5667(), false);
    }
    public static boolean isWavedashing(class_3222 player) {
        return WAVEDASHING.containsKey(player.method_5667());
    }

    public static void tick(class_3222 player) {

        UUID uuid = player.method_5667();

        /*
        ========================
        WAVEDASH LIFECYCLE
        ========================
        */

Integer wavedashTicks = WAVEDASHING.get(uuid);
if (wavedashTicks != null) {
boolean used = BOOST_USED.getOrDefault(uuid, false);
class_243 boost = WavedashPhysics.getBoost(player);
// The boost is applied at most once per air phase because BOOST_USED blocks later ticks; the shift
// lock is armed only at that moment.
if (boost != null && wavedashTicks > 0 && !used) {

BOOST_USED.put(uuid, true);

player.method_18800(
boost.field_1352,
boost.field_1351,
boost.field_1350
);

player.field_6037 = true;
SHIFT_LOCK.put(uuid, WavedashConfigManager.get().shiftLockDuration);
}
wavedashTicks--;

// Landing moves the player straight into the slide, and the boost stays stored until the slide
// ends. The slide block below runs its first tick in this same call. With airPhaseDuration 5 and
// no landing, the boost fires on the first call and the wavedash ends on the fifth.
if (player.method_24828()) {
WAVEDASHING.remove(uuid);
BOOST_USED.remove(uuid);
SLIDE_TICKS.put(uuid,
WavedashConfigManager.get().slidePhaseDuration);
} else if (wavedashTicks <= 0) {
WAVEDASHING.remove(uuid);
BOOST_USED.remove(uuid);
WavedashPhysics.clear(player);
} else {
WAVEDASHING.put(uuid, wavedashTicks);
}
}

/*
========================
GROUND SLIDE
========================
*/

Integer slideTicks = SLIDE_TICKS.get(uuid);
double maxSpeed =
WavedashConfigManager.get().maxSlideSpeed;

if (slideTicks != null) {

class_243 vel = player.method_18798();

class_243 horizontal =
new class_243(vel.field_1352, 0, vel.field_1350);

// speed is taken before the maxSlideSpeed clamp, so the stop check uses the unclamped length.
double speed = horizontal.method_1033();

if (horizontal.method_1033() > maxSpeed) {
horizontal = horizontal.method_1029().method_1021(maxSpeed);
}

/*
Full stop when nearly stopped
*/

if (speed < 0.05) {

// Below 0.05 the horizontal velocity is zeroed, the vertical velocity is kept, and the slide ends.
player.method_18800(0, vel.field_1351, 0);

SLIDE_TICKS.remove(uuid);
WavedashPhysics.clear(player);

// Returning here skips the shift-lock countdown for this call.
return;
}

/*
Traction friction
*/

double traction =
WavedashConfigManager.get().traction;

// traction goes through the same method_1021 call used by the clamp, once per slide tick.
horizontal = horizontal.method_1021(traction);

player.method_18800(
horizontal.field_1352,
vel.field_1351,
horizontal.field_1350
);

player.field_6037 = true;

/*
Continue slide window
*/

slideTicks--;

if (slideTicks <= 0) {

SLIDE_TICKS.remove(uuid);
WavedashPhysics.clear(player);

} else {

SLIDE_TICKS.put(uuid, slideTicks);
}
}
// The shift lock is decremented in the same call that set it, so a shiftLockDuration of 3 is
// removed on the third call, counting the boost tick.
Integer lock = SHIFT_LOCK.get(uuid);

if (lock != null) {
lock--;

if (lock <= 0)
SHIFT_LOCK.remove(uuid);
else
SHIFT_LOCK.put(uuid, lock);
}
}
}
