package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

// Stand-in for Forge's IEventBus.
public interface IEventBus
{
    // The listener gets only the events of the type it takes.
    <T> void addListener(Consumer<T> listener);
}
