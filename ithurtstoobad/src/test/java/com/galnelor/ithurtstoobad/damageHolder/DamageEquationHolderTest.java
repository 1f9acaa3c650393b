/*
 * Tests DamageEquationHolder's parsing directly: the inputs d, a and t for armor and d and p for
 * protection, and the max, min, rand and randInt functions. It also checks that a bad formula
 * throws and leaves the previous formula in place. The holder keeps its formulas in static state,
 * so each test first sets the formula it checks.
 */
package com.galnelor.ithurtstoobad.damageHolder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DamageEquationHolderTest
{
    private static float armorFormula(final float damage, final float armor, final float toughness)
    {
        return DamageEquationHolder.getDamageAfterArmorFormula().orElseThrow().apply(damage, armor, toughness);
    }

    @Test
    void defaultArmorFormulaReducesDamage()
    {
        DamageEquationHolder.setDamageAfterArmorFormula("d * (1 - (a / (a + (12 - (t * 10 / (t + 10))))))");
        // Worked through: t * 10 / (t + 10) = 120 / 22 ≈ 5.4545, so 12 - 5.4545 = 6.5455. Then 20
        // / 26.5455 ≈ 0.7534, and 10 * (1 - 0.7534) ≈ 2.466.
        assertEquals(2.466f, armorFormula(10, 20, 12), 0.001f);
    }

    @Test
    void protectionFormulaReadsDamageAndProtection()
    {
        DamageEquationHolder.setDamageAfterProtectionFormula("d - p");
        assertEquals(2f, DamageEquationHolder.getDamageAfterProtectionFormula().orElseThrow().apply(10f, 8f));
    }

    @Test
    void functionsWorkInsideFormulas()
    {
        DamageEquationHolder.setDamageAfterArmorFormula("max(d, a) * 100 + min(a, t)");
        // max(10, 20) * 100 + min(20, 12) = 2000 + 12 = 2012.
        assertEquals(2012f, armorFormula(10, 20, 12));

        DamageEquationHolder.setDamageAfterArmorFormula("rand()");
        final Set<Float> rolls = new HashSet<>();
        for (int i = 0; i < 100; i++)
        {
            final float roll = armorFormula(0, 0, 0);
            assertTrue(roll >= 0 && roll < 1, "rand() gave " + roll);
            rolls.add(roll);
        }
        // More than one distinct value over 100 rolls shows the result is not fixed.
        assertTrue(rolls.size() > 1);

        DamageEquationHolder.setDamageAfterArmorFormula("randInt(1, 6)");
        final Set<Float> dice = new HashSet<>();
        for (int i = 0; i < 500; i++)
        {
            dice.add(armorFormula(0, 0, 0));
        }
        // The set must equal exactly 1 to 6, so both ends must appear and no value outside that
        // range may appear.
        assertEquals(Set.of(1f, 2f, 3f, 4f, 5f, 6f), dice);
    }

    @Test
    void invalidFormulaThrowsAndKeepsTheFormulaBefore()
    {
        DamageEquationHolder.setDamageAfterArmorFormula("d / 2");
        assertThrows(IllegalArgumentException.class, () -> DamageEquationHolder.setDamageAfterArmorFormula("d * p"));
        assertThrows(IllegalArgumentException.class, () -> DamageEquationHolder.setDamageAfterArmorFormula(""));
        // The failed calls left d / 2 in effect, which gives 10 / 2 = 5.
        assertEquals(5f, armorFormula(10, 20, 12));
    }
}
