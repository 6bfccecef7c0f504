/*
 * Tunable values that AutoConfig stores under the name ralvovan and exposes through the mod menu
 * screen.
 */
package com.ralvovan.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

@Config(name = "ralvovan")
public class WavedashConfig implements ConfigData {

    // timing
    public int airPhaseDuration = 5;

    public int shiftLockDuration = 2;

    public int slidePhaseDuration = 5;

    // movement
    public double traction = 1.4;

    public double maxSlideSpeed = 1;

    public double maxBoostSpeed = 1;

    public double boostStrength = 0.7;
    /**
     * This becomes the boost's vertical component, so it must stay within [-5.0, 0] or the server
     * discards the boost.
     */
    public double downwardForce = -0.7;
}
