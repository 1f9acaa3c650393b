/*
 * Runs the whole mod through the stub launcher against a temporary game folder. It checks the
 * config file the mod writes and that an edited formula takes over the game's damage. Each start
 * loads the mod's classes, writes or reads the common TOML config and fires the loading events. So
 * a second start sees any edit made to the file between the two starts.
 */
package com.galnelor.ithurtstoobad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.galnelor.ithurtstoobad.damageHolder.DamageEquationHolder;

import net.minecraft.world.damagesource.CombatRules;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Launcher;

class ItHurtsTooBadTest
{
    /**
     * Must match the default the mod writes, character for character, because editArmorFormula
     * swaps out this exact text and otherwise changes nothing.
     */
    private static final String ARMOR_DEFAULT = "d * (1 - (a / (a + (12 - (t * 10 / (t + 10))))))";

    @TempDir
    Path gameFolder;

    private void start() throws Exception
    {
        Launcher.main(new String[] {"target/classes", gameFolder.toString(), "10", "20", "12", "8"});
    }

    private void editArmorFormula(final String formula) throws Exception
    {
        final Path file = gameFolder.resolve("config/ithurtstoobad-common.toml");
        Files.writeString(file, Files.readString(file).replace(ARMOR_DEFAULT, formula));
    }

    @Test
    void configFormulasSetTheDamage() throws Exception
    {
        start();
        final String written = Files.readString(gameFolder.resolve("config/ithurtstoobad-common.toml"));
        assertTrue(written.contains("armorDamageFormula = \"" + ARMOR_DEFAULT + "\""));
        assertTrue(written.contains("protectionDamageFormula = \"\""));
        assertTrue(written.contains("#Whatever you want the damage after armor formula to be.\n#Input:\n"));
        assertTrue(written.contains("reductions\n#\n#\n#Example Formulas:\n"));
        assertTrue(written.contains("#Minecraft: d * (1-(max(0, min(p, 20))/25))\n"));

        editArmorFormula("d * a - t");
        start();
        // With d = 10, a = 20 and t = 12, the formula gives 10 * 20 - 12 = 188.
        assertEquals(188f, DamageEquationHolder.getDamageAfterArmorFormula().orElseThrow().apply(10f, 20f, 12f));
        assertTrue(DamageEquationHolder.getDamageAfterProtectionFormula().isEmpty());
        // Going through CombatRules shows the injector's result replaces the game's result.
        assertEquals(188f, CombatRules.getDamageAfterAbsorb(10, 20, 12));
        // No protection formula is set, so the game's rule runs: 10 * (1 - 8 / 25) = 6.8.
        assertEquals(6.8f, CombatRules.getDamageAfterMagicAbsorb(10, 8), 0.0001f);
    }

    @Test
    void invalidFormulaStopsTheStart() throws Exception
    {
        start();
        editArmorFormula("d * q");
        // q is not one of the formula's inputs, so the second start fails with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, this::start);
    }
}
