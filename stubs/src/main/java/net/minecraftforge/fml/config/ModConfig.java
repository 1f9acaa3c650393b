package net.minecraftforge.fml.config;

// Stand-in for Forge's ModConfig: the config types a mod can register.
public class ModConfig
{
    public enum Type
    {
        /**
         * Forge also has CLIENT and SERVER.
         */
        COMMON
    }
}
