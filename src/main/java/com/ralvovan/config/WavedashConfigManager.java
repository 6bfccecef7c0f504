/*
 * Registers WavedashConfig with AutoConfig using a Gson serializer and returns the held instance.
 * Ralvovan.onInitialize calls init, which must run before any get.
 */
package com.ralvovan.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

public class WavedashConfigManager {

    public static void init() {

        AutoConfig.register(
                WavedashConfig.class,
                GsonConfigSerializer::new
        );
    }

    public static WavedashConfig get() {

        return AutoConfig
                .getConfigHolder(WavedashConfig.class)
                .getConfig();
    }

}
