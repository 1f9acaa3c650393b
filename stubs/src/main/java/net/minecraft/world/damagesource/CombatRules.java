package net.minecraft.world.damagesource;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import stubs.Launcher;

/**
 * Stand-in for Minecraft's CombatRules: the game's damage after armor and after protection, as the
 * mod's config comments give them, behind the HEAD injectors that the launcher applied.
 */
public class CombatRules
{
    public static float getDamageAfterAbsorb(final float damage, final float armor, final float toughness)
    {
        final CallbackInfoReturnable<Float> callback = Launcher.inject(CombatRules.class, "getDamageAfterAbsorb",
                damage, armor, toughness);
        if (callback.isCancelled())
        {
            return callback.getReturnValue();
        }
        // Minecraft also caps the reduction term at 20; this stub does not.
        return damage * (1 - Math.max(armor / 5, armor - 4 * damage / (toughness + 8)) / 25);
    }

    public static float getDamageAfterMagicAbsorb(final float damage, final float protection)
    {
        final CallbackInfoReturnable<Float> callback = Launcher.inject(CombatRules.class, "getDamageAfterMagicAbsorb",
                damage, protection);
        if (callback.isCancelled())
        {
            return callback.getReturnValue();
        }
        return damage * (1 - Math.max(0, Math.min(protection, 20)) / 25);
    }
}
