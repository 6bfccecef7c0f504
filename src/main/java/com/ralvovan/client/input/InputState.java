/*
 * States of the client's jump-then-sneak key sequence, advanced by WavedashInputHandler once per
 * tick.
 */
package com.ralvovan.client.input;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum InputState {
    START,
    INVALID,
    JUMPED_FIRST,
    VALID
}
