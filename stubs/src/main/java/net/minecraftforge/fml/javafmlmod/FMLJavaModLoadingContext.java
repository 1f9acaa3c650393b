package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

// Stand-in for Forge's FMLJavaModLoadingContext: the mod bus of the mod being loaded.
public class FMLJavaModLoadingContext
{
    public static FMLJavaModLoadingContext get()
    {
        return new FMLJavaModLoadingContext();
    }

    public IEventBus getModEventBus()
    {
        return ModLoadingContext.get().modEventBus;
    }
}
