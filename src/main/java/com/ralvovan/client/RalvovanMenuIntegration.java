/*
 * Gives the mod menu a factory for the config screen: each call builds an AutoConfig screen for
 * WavedashConfig on top of the given parent. It depends on WavedashConfigManager.init having
 * registered WavedashConfig with AutoConfig.
 */
package com.ralvovan.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.ralvovan.config.WavedashConfig;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class RalvovanMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent ->
                AutoConfig.getConfigScreen(
                        WavedashConfig.class,
                        parent
                ).get();
    }
}
