/*
 * Mod entry point: the constructor registers the config spec and a setup listener, and setup
 * passes each non-empty configured formula to the holder, which compiles it for damage
 * calculations.
 */
package com.galnelor.ithurtstoobad;

import com.galnelor.ithurtstoobad.damageHolder.DamageEquationHolder;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ItHurtsTooBad.MODID)
public class ItHurtsTooBad
{
    public static final String MODID = "ithurtstoobad";
    private static final Logger LOGGER = LogUtils.getLogger();

    public ItHurtsTooBad()
    {
        // Register the commonSetup method for modloading
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        // Forge loads COMMON configs before common setup, which lets commonSetup read the fields
        // Config.onLoad filled.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event)
    {
        // Empty means unset: the holder keeps no formula and its getter returns an empty Optional.
        if (Config.armorDamageEquation.isEmpty())
        {
            LOGGER.warn("NO ARMOR DAMAGE EQUATION SET");
        } else
        {
            LOGGER.info("Setting armor damage calculation to {}", Config.armorDamageEquation);
            // exp4j's build throws on text it cannot parse, and nothing here catches it.
            DamageEquationHolder.setDamageAfterArmorFormula(Config.armorDamageEquation);
        }

        if (Config.protectionDamageEquation.isEmpty())
        {
            LOGGER.warn("NO PROTECTION DAMAGE EQUATION SET");
        } else
        {
            LOGGER.info("Setting protection damage calculation to {}", Config.protectionDamageEquation);
            DamageEquationHolder.setDamageAfterProtectionFormula(Config.protectionDamageEquation);
        }
    }
}
