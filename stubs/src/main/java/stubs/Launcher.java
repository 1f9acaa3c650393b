package stubs;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.world.damagesource.CombatRules;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for Forge's mod loader and Mixin's weaving: loads one mod as Forge does, then prints the
 * game's damage after armor and after protection.
 * Arguments: the mod (its jar or classes folder), a game folder, damage, armor, toughness, protection.
 */
public class Launcher
{
    // The HEAD injectors of the mod's mixins, by target class and method name.
    private static final Map<String, List<Method>> INJECTORS = new HashMap<>();

    public static void main(final String[] args) throws Exception
    {
        final Path mod = Path.of(args[0]);
        final Path root = Files.isDirectory(mod) ? mod : FileSystems.newFileSystem(mod).getPath("/");
        final ClassLoader loader = new URLClassLoader(new URL[] {mod.toUri().toURL()}, Launcher.class.getClassLoader());
        final List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root))
        {
            for (final Path file : (Iterable<Path>) files.filter(file -> file.toString().endsWith(".class"))::iterator)
            {
                final String name = root.relativize(file).toString();
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        }
        applyMixins(root, loader);

        final Class<?> modClass = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow();
        final ModLoadingContext context = new ModLoadingContext(modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor().newInstance();
        for (final Class<?> type : classes)
        {
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class))
            {
                // Every annotated class is registered on the mod bus without reading bus() or
                // modid(). Forge instead uses the bus that bus() names and skips classes that
                // belong to other mods.
                context.modEventBus.register(type);
            }
        }

        for (final Map.Entry<ModConfig.Type, IConfigSpec<?>> entry : context.configs.entrySet())
        {
            final Path file = Path.of(args[1], "config",
                    context.modId + "-" + entry.getKey().name().toLowerCase(Locale.ROOT) + ".toml");
            Files.createDirectories(file.getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .preserveInsertionOrder().build())
            {
                config.load();
                ((ForgeConfigSpec) entry.getValue()).setConfig(config);
                config.save();
            }
        }
        context.modEventBus.post(new ModConfigEvent.Loading());
        context.modEventBus.post(new FMLCommonSetupEvent());

        final float damage = Float.parseFloat(args[2]);
        System.out.println("Damage after armor: " + CombatRules.getDamageAfterAbsorb(damage,
                Float.parseFloat(args[3]), Float.parseFloat(args[4])));
        System.out.println("Damage after protection: " + CombatRules.getDamageAfterMagicAbsorb(damage,
                Float.parseFloat(args[5])));
    }

    // Keeps the @Inject(at = @At("HEAD")) handlers of each mixin listed in the mixin configs that the
    // mod's manifest names, under the target that its @Mixin names.
    @SuppressWarnings("unchecked")
    private static void applyMixins(final Path root, final ClassLoader loader) throws Exception
    {
        INJECTORS.clear();
        final Manifest manifest;
        try (InputStream in = Files.newInputStream(root.resolve("META-INF/MANIFEST.MF")))
        {
            manifest = new Manifest(in);
        }
        // A manifest without a MixinConfigs entry makes getValue return null, and the launch
        // fails. Forge would simply load no mixins.
        for (final String configName : manifest.getMainAttributes().getValue("MixinConfigs").split(","))
        {
            final JsonObject config = new JsonParser().parse(Files.readString(root.resolve(configName.trim())))
                    .getAsJsonObject();
            for (final JsonElement mixin : config.getAsJsonArray("mixins"))
            {
                final String className = config.get("package").getAsString() + "." + mixin.getAsString();
                final ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(root.resolve(className.replace('.', '/') + ".class")))
                        .accept(node, ClassReader.SKIP_CODE);
                final AnnotationNode annotation = node.invisibleAnnotations.stream()
                        .filter(candidate -> candidate.desc.equals(Type.getDescriptor(Mixin.class))).findFirst()
                        .orElseThrow();
                // Only the first class in @Mixin's value is kept, while Mixin applies a mixin to
                // every class listed there.
                final String target = ((List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1))
                        .get(0).getClassName();
                for (final Method handler : Class.forName(className, false, loader).getDeclaredMethods())
                {
                    final Inject inject = handler.getAnnotation(Inject.class);
                    // Only the first @At is read, and only HEAD is kept. Mixin also applies
                    // injectors at other points, such as RETURN.
                    if (inject != null && inject.at()[0].value().equals("HEAD"))
                    {
                        handler.setAccessible(true);
                        for (final String method : inject.method())
                        {
                            INJECTORS.computeIfAbsent(target + "." + method, key -> new ArrayList<>()).add(handler);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the HEAD injectors applied to a target method with its arguments, until one cancels; a
     * cancelled callback carries the method's result.
     */
    public static <R> CallbackInfoReturnable<R> inject(final Class<?> target, final String method, final Object... args)
    {
        final CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, true);
        final Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
        handlerArgs[args.length] = callback;
        for (final Method handler : INJECTORS.getOrDefault(target.getName() + "." + method, List.of()))
        {
            try
            {
                // Handlers are called reflectively with a null receiver, so this stub supports
                // only static injectors. Mixin weaves the handler into the target's bytecode.
                handler.invoke(null, handlerArgs);
            } catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
            if (callback.isCancelled())
            {
                break;
            }
        }
        return callback;
    }
}
