package com.ralvovan;

import com.ralvovan.Serverhandling.ServerSideHandling;
import com.ralvovan.config.WavedashConfigManager;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ralvovan implements ModInitializer {
	// This logger is used to write text to the console and the log file.
	public static final String MOD_ID = "ralvovan";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Selecting fox, final destination, 4 stocks, no items");
		// The config must be registered before anything calls WavedashConfigManager.get(), or the
		// holder lookup has nothing to return.
		WavedashConfigManager.init();
		ServerSideHandling.register();
	}
}
