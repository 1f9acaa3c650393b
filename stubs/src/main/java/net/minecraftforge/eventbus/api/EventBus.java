package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

// Stand-in for Forge's event bus: hands each posted event to the listeners that take its type.
public class EventBus implements IEventBus
{
    private record Listener(Class<?> type, Consumer<Object> consumer)
    {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(final Consumer<T> listener)
    {
        listeners.add(new Listener(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()),
                (Consumer<Object>) listener));
    }

    // Adds each static @SubscribeEvent method of subscriber as a listener.
    public void register(final Class<?> subscriber)
    {
        for (final Method method : subscriber.getDeclaredMethods())
        {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()))
            {
                method.setAccessible(true);
                // This stub takes the first parameter's type without checking it. Forge instead
                // rejects a @SubscribeEvent method that does not take exactly one Event parameter.
                listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, event)));
            }
        }
    }

    public void post(final Object event)
    {
        for (final Listener listener : listeners)
        {
            if (listener.type().isInstance(event))
            {
                listener.consumer().accept(event);
            }
        }
    }

    private static void invoke(final Method method, final Object event)
    {
        try
        {
            method.invoke(null, event);
        } catch (IllegalAccessException | InvocationTargetException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
