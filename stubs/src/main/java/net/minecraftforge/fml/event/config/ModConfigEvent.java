package net.minecraftforge.fml.event.config;

// Stand-in for Forge's ModConfigEvent: fired when a mod's config is loaded.
public abstract class ModConfigEvent
{
    public static class Loading extends ModConfigEvent
    {
    }
}
