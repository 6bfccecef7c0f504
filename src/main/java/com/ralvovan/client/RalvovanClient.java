/*
 * Client entry point that creates one WavedashInputHandler and registers it, so its tick listener
 * runs for the rest of the session.
 */
package com.ralvovan.client;

import com.ralvovan.client.input.WavedashInputHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RalvovanClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		WavedashInputHandler input = new WavedashInputHandler();
		input.register();
	}
}
