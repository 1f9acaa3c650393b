package net.minecraftforge.fml.event.lifecycle;

// Stand-in for Forge's FMLCommonSetupEvent: fired once the mod's config has loaded.
public class FMLCommonSetupEvent
{
}
