package com.galnelor.ithurtstoobad;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Values are copied into the static fields only when Forge fires a config load or reload event, so
 * they stay null until the config has loaded.
 */
@Mod.EventBusSubscriber(modid = "ithurtstoobad", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config
{
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Every define must run on BUILDER before SPEC is built below, so new options belong above
     * that line.
     */
    private static final ForgeConfigSpec.ConfigValue<String> ARMOR_DAMAGE_EQUATION_INPUT = BUILDER
            .comment("Whatever you want the damage after armor formula to be.")
            .comment("Input:")
            .comment(" - d: damage; the amount of damage taken after being modified by forge, if at all.")
            .comment(" - a: armor; the amount of armor points of the player. Default full armor is 20.")
            .comment(" - t: armor toughness. Default full netherite armor is 12.")
            .comment("Result: The amount of damage after applying armor reductions.")
            .comment("Leave empty to ignore.")
            .define("armorDamageFormula", "d * (1 - (a / (a + (12 - (t * 10 / (t + 10))))))");

    private static final ForgeConfigSpec.ConfigValue<String> PROTECTION_DAMAGE_EQUATION_INPUT = BUILDER
            .comment("Whatever you want the damage after protection formula to be")
            .comment("Input:")
            .comment(" - d: damage; the amount of damage taken after being modified by forge, if at all.")
            .comment(" - p: protection; The amount of protection levels the player has for the damage type.")
            .comment("Result: The amount of damage after applying protection reductions.")
            .comment("Leave empty to ignore.")
            .define("protectionDamageFormula", "");

    /**
     * This must stay after all the defines, because fields initialize in source order.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static String armorDamageEquation;

    public static String protectionDamageEquation;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        armorDamageEquation = ARMOR_DAMAGE_EQUATION_INPUT.get();
        protectionDamageEquation = PROTECTION_DAMAGE_EQUATION_INPUT.get();
    }
}
