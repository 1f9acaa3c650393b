/*
 * Replaces the game's damage after armor and after protection with the formulas held in
 * DamageEquationHolder, when one is set. Each handler runs at the head of its target method. If
 * the holder gives a formula, the handler sets the callback's return value, which cancels the
 * target so the game's own rule never runs. When the holder gives an empty Optional, the target
 * method continues unchanged.
 */
package com.galnelor.ithurtstoobad.mixin;

import com.galnelor.ithurtstoobad.damageHolder.DamageEquationHolder;

import net.minecraft.world.damagesource.CombatRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Where a formula is set, it gives the damage in place of the game's own rule.
@Mixin(CombatRules.class)
public class CombatRulesMixin
{
    @Inject(method = "getDamageAfterAbsorb", at = @At("HEAD"), cancellable = true)
    private static void getDamageAfterAbsorb(final float damage, final float armor, final float toughness,
            final CallbackInfoReturnable<Float> callback)
    {
        // The formula takes its arguments in the order damage, armor, toughness, the same order as
        // the target's parameters.
        DamageEquationHolder.getDamageAfterArmorFormula()
                .ifPresent(formula -> callback.setReturnValue(formula.apply(damage, armor, toughness)));
    }

    @Inject(method = "getDamageAfterMagicAbsorb", at = @At("HEAD"), cancellable = true)
    private static void getDamageAfterMagicAbsorb(final float damage, final float protection,
            final CallbackInfoReturnable<Float> callback)
    {
        DamageEquationHolder.getDamageAfterProtectionFormula()
                .ifPresent(formula -> callback.setReturnValue(formula.apply(damage, protection)));
    }
}
