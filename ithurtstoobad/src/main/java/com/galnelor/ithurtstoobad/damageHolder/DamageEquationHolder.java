package com.galnelor.ithurtstoobad.damageHolder;

import java.util.Optional;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;

// Holds the damage formulas built from the configured equations.
public class DamageEquationHolder
{
    // Expression builder with the extra functions max, min, rand and randInt available to formulas.
    /**
     * Only two-argument forms are registered, so max(a, b, c) will not parse.
     */
    private static ExpressionBuilder functionWrappedExpressionBuilder(final String expressionFormula)
    {
        return new ExpressionBuilder(expressionFormula)
                .function(new Function("max", 2)
                {
                    @Override
                    public double apply(final double... args)
                    {
                        return Math.max(args[0], args[1]);
                    }
                })
                .function(new Function("min", 2)
                {
                    @Override
                    public double apply(final double... args)
                    {
                        return Math.min(args[0], args[1]);
                    }
                })
                .function(new Function("rand", 0)
                {
                    @Override
                    public double apply(final double... args)
                    {
                        return Math.random();
                    }
                })
                .function(new Function("randInt", 2)
                {
                    @Override
                    public double apply(final double... args)
                    {
                        // Rounds toward zero into the inclusive range from args[0] to args[1],
                        // e.g. 1..6 gives 1 to 6; this holds only when args[0] is not negative.
                        return (int) (Math.random() * (args[1] - args[0] + 1) + args[0]);
                    }
                });
    }

    /**
     * Null means no formula has been set; the getters expose this as an empty Optional.
     */
    private static TriParamFunction<Float, Float, Float, Float> damageAfterArmorFormula = null;
    private static BiParamFunction<Float, Float, Float> damageAfterProtectionFormula = null;

    /**
     * Returns the formula taking damage, armor and toughness, if one has been set.
     *
     * @return The damage after armor formula, or empty if none was set.
     */
    public static Optional<TriParamFunction<Float, Float, Float, Float>> getDamageAfterArmorFormula()
    {
        // Empty until setDamageAfterArmorFormula has been called with a non-empty equation.
        return Optional.ofNullable(damageAfterArmorFormula);
    }

    public static Optional<BiParamFunction<Float, Float, Float>> getDamageAfterProtectionFormula()
    {
        return Optional.ofNullable(damageAfterProtectionFormula);
    }

    /**
     * Only d, a and t are declared; any other variable name makes build throw.
     */
    public static void setDamageAfterArmorFormula(final String armorDamageEquation)
    {
        // The build step throws on a formula that does not parse, including an empty string, so
        // the caller must skip blank config values. In that case the old formula is kept.
        // Bake the provided expression down into a reusable Expression object
        final Expression expression = functionWrappedExpressionBuilder(armorDamageEquation)
                .variables("d", "a", "t").build();

        // One Expression is shared across calls and its variables are reset on each call, so
        // concurrent calls could read each other's values. A result too large for a float becomes
        // infinity.
        damageAfterArmorFormula = (damage, armor, toughness) -> (float) expression.setVariable("d", damage)
                .setVariable("a", armor)
                .setVariable("t", toughness)
                .evaluate();
    }

    /**
     * Only d and p are declared as variables; a stray name makes the build fail.
     */
    public static void setDamageAfterProtectionFormula(final String protectionDamageEquation)
    {
        final Expression expression = functionWrappedExpressionBuilder(protectionDamageEquation)
                .variables("d", "p").build();

        // This is the same shared mutable Expression pattern as the armor formula.
        damageAfterProtectionFormula = (damage, protection) -> (float) expression.setVariable("d", damage)
                .setVariable("p", protection)
                .evaluate();
    }

    // This mimics the BiFunction<T1, T2, R> "Functional interface" present in Java 8.
    // It is implemented to allow three parameters.
    @FunctionalInterface
    public interface TriParamFunction<T1, T2, T3, R>
    {
        /**
         * The arguments are damage, armor and toughness, in that order, matching the variables d,
         * a and t.
         */
        R apply(T1 first, T2 second, T3 third);
    }

    // This mimics the BiFunction<T1, T2, R> "Functional interface" present in Java 8.
    @FunctionalInterface
    public interface BiParamFunction<T1, T2, R>
    {
        R apply(T1 first, T2 second);
    }
}
