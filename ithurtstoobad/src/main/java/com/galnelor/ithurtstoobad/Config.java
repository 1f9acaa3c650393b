/*
 * Declares the mod's two common config entries, each a formula string, and copies their values
 * into static fields whenever the mod's config fires a ModConfigEvent. Both entries are added to
 * one shared builder, and the spec is built only after both are defined, so it holds both. The
 * mod's constructor registers the spec; the load event then fills the public fields, which the
 * setup step reads and hands to the formula holder.
 */
package com.galnelor.ithurtstoobad;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

// Loads config options
@Mod.EventBusSubscriber(modid = ItHurtsTooBad.MODID, bus=Mod.EventBusSubscriber.Bus.MOD)
public class Config
{
    /**
     * Shared by both entries and by SPEC; each comment call attaches a line to the next define, so
     * the text and the key it documents must stay in one chain.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Stored under key armorDamageFormula. Tracing the default with d=10, a=20, t=12:
     * t*10/(t+10)=120/22≈5.45, so the denominator is 20+6.55=26.55, the reduction 20/26.55≈0.753
     * and the result ≈2.47, matching the 405.56% listed for netherite. With t=0 the term is 12, so
     * a=20 gives 10*(1-20/32)=3.75.
     */
    private static final ForgeConfigSpec.ConfigValue<String> ARMOR_DAMAGE_EQUATION_INPUT = BUILDER
            .comment(   "Whatever you want the damage after armor formula to be.")
            .comment(   "Input:")
            .comment(   " - d: damage; the amount of damage taken after being modified by forge, if at all.")
            .comment(   " - a: armor; the amount of armor points of the player. Default full armor is 20.")
            .comment(   " - t: armor toughness. Default full netherite armor is 12.")
            .comment(   "Result: The amount of damage after applying armor reductions")
            .comment(   "")
            .comment(   "")
            .comment(   "Example Formulas:")
            .comment(   "Minecraft: (d*(1-(max(a/5,a-(4*d/(t+8))))/25))")
            .comment(   "    4% less damage per point of armor, up to 80%;")
            .comment(   "    In cases of massive damage curve it down to 3% less damage per point of armor, up to 60%;")
            .comment(   "    Penalty reduced by armor toughness.")
            .comment(   "    Max effective health vs low damage: 500%")
            .comment(   "    MATERIAL        Effective Health ")
            .comment(   "    ----------   LOW DMG      HI DMG ")
            .comment(   "    Leather       135%        105.93%")
            .comment(   "    Iron          250%        125%   ")
            .comment(   "    Diamond       500%        250%   ")
            .comment(   "    Netherite     500%        277.78%")
            .comment(   "")
            .comment(   "LogicalArmorRework: (d*(1-(a/(a+5))))")
            .comment(   "    20% more effective health for each armor point.")
            .comment(   "    Ignore armor toughness.")
            .comment(   "    MATERIAL        Effective Health ")
            .comment(   "    Leather               240%")
            .comment(   "    Iron                  400%")
            .comment(   "    Diamond               500%")
            .comment(   "    Netherite             500%")
            .comment(   "")
            .comment(   "ItHurtsTooBad: (d * (1 - (a / (a + (12 - (t * 10 / (t + 10)))))))")
            .comment(   "    8.33% more effective health for each armor point.")
            .comment(   "    0.68% more effective health for each armor point for each armor toughness.")
            .comment(   "    MATERIAL        Effective Health ")
            .comment(   "    Leather               158.33%")
            .comment(   "    Iron                  225.00%")
            .comment(   "    Diamond               375.36%")
            .comment(   "    Netherite             405.56%")
            .comment(   "Leave empty to ignore.")
            .define(    "armorDamageFormula", "d * (1 - (a / (a + (12 - (t * 10 / (t + 10))))))");

    /**
     * The empty default means no protection formula is compiled out of the box; setup only logs a
     * warning for it.
     */
    private static final ForgeConfigSpec.ConfigValue<String> PROTECTION_DAMAGE_EQUATION_INPUT = BUILDER
            .comment(   "Whatever you want the damage after protection formula to be")
            .comment(   "Input:")
            .comment(   " - d: damage; the amount of damage taken after being modified by forge, if at all.")
            .comment(   " - p: protection; The amount of protection levels the player has for the damage type.")
            .comment(   "                  Full Protection 4 makes p = 16;")
            .comment(   "                  Specific protection's effects are doubled.")
            .comment(   "                  - A single piece with Projectile Protection 4 makes p = 8 against projectiles;")
            .comment(   "                  Feather Falling's effect is tripled against falling damage.")
            .comment(   "Result: The amount of damage after applying protection reductions")
            .comment(   "Example Formulas:")
            .comment(   "Minecraft: d * (1-(max(0, min(p, 20))/25))")
            .comment(   "    4% less damage per level of protection, up to 80%")
            .comment(   "Leave empty to ignore.")
            .define(    "protectionDamageFormula", "");

    /**
     * Must follow both define calls: static initializers run top to bottom, and an entry defined
     * after build would not be in this spec.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Null until onLoad runs; the setup step calls isEmpty on both, so the config must have loaded
     * before then.
     */
    public static String armorDamageEquation;
    public static String protectionDamageEquation;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        // Loading and reloading events both extend ModConfigEvent, so this also runs on a reload
        // and refreshes the fields.
        armorDamageEquation = ARMOR_DAMAGE_EQUATION_INPUT.get();
        protectionDamageEquation = PROTECTION_DAMAGE_EQUATION_INPUT.get();
    }
}
