package net.minecraftforge.fml.config;

// Stand-in for Forge's IConfigSpec: the type that ModLoadingContext.registerConfig takes.
public interface IConfigSpec<T extends IConfigSpec<T>>
{
}
