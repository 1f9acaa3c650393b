package com.galnelor.ithurtstoobad.damageHolder;

import java.util.Optional;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;

// Holds the damage formulas built from the configured equations.
public class DamageEquationHolder
{
    /**
     * Only two-argument forms are registered, so max(a, b, c) will not parse.
     */
    private static ExpressionBuilder functionWrappedExpressionBuilder(String expressionFormula)
    {
        // Adds two-argument max and min functions to the expression language.
        return new ExpressionBuilder(expressionFormula).function(new Function("max", 2)
        {
            @Override
            public double apply(double... args)
            {
                return Math.max(args[0], args[1]);
            }
        }).function(new Function("min", 2)
        {
            @Override
            public double apply(double... args)
            {
                return Math.min(args[0], args[1]);
            }
        });
    }

    /**
     * Null means no formula is configured; getters wrap this in Optional rather than returning
     * null.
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
    public static void setDamageAfterArmorFormula(String armorDamageEquation)
    {
        // Bake the provided expression down into a reusable Expression object
        Expression expression = functionWrappedExpressionBuilder(armorDamageEquation)
                .variables("d", "a", "t")
                .build();

        // One Expression is reused and mutated on each call, so concurrent calls can mix their
        // variable values. The double result is narrowed to float.
        damageAfterArmorFormula = (damage, armor, toughness) ->
            (float) expression.setVariable("d", damage).setVariable("a", armor)
                    .setVariable("t", toughness).evaluate();
    }

    /**
     * Only d and p are declared as variables; a stray name makes the build fail.
     */
    public static void setDamageAfterProtectionFormula(String protectionDamageEquation)
    {
        Expression expression = functionWrappedExpressionBuilder(protectionDamageEquation)
                .variables("d", "p")
                .build();

        // This is the same shared mutable Expression pattern as the armor formula.
        damageAfterProtectionFormula = (damage, protection) ->
            (float) expression.setVariable("d", damage).setVariable("p", protection).evaluate();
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
