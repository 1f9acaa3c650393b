package net.minecraftforge.fml;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

// Stand-in for Forge's ModLoadingContext: what the mod being loaded hands to the loader.
public class ModLoadingContext
{
    /**
     * One static context; Forge keeps the active one per thread.
     */
    private static ModLoadingContext current;

    public final String modId;
    public final EventBus modEventBus = new EventBus();
    public final Map<ModConfig.Type, IConfigSpec<?>> configs = new EnumMap<>(ModConfig.Type.class);

    // The new context answers for the mod from now on.
    public ModLoadingContext(final String modId)
    {
        this.modId = modId;
        current = this;
    }

    public static ModLoadingContext get()
    {
        return current;
    }

    public void registerConfig(final ModConfig.Type type, final IConfigSpec<?> spec)
    {
        configs.put(type, spec);
    }
}
