package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Stand-in for Forge's Mod: marks the class that Forge constructs, with the mod's id.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod
{
    String value();

    // Marks a class whose static @SubscribeEvent methods are registered on the bus named.
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber
    {
        String modid();

        Bus bus();

        /**
         * Forge's Bus also has FORGE, its default.
         */
        enum Bus
        {
            MOD
        }
    }
}
