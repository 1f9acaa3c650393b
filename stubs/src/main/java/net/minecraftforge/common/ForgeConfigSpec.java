package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.fml.config.IConfigSpec;

// Stand-in for Forge's ForgeConfigSpec: the options that a mod defines, read from a TOML config.
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec>
{
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(final List<ConfigValue<?>> values)
    {
        this.values = values;
    }

    // Writes each missing option with its default, and every option's comment lines, into config.
    public void setConfig(final CommentedConfig config)
    {
        for (final ConfigValue<?> value : values)
        {
            // Only missing options get their default; Forge also resets a present value that fails
            // its check.
            if (!config.contains(value.path))
            {
                config.set(value.path, value.defaultValue);
            }
            config.setComment(value.path, String.join("\n", value.comment));
            value.config = config;
        }
    }

    public static class Builder
    {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        // Each call adds one comment line to the next option defined.
        public Builder comment(final String line)
        {
            comment.add(line);
            return this;
        }

        public <T> ConfigValue<T> define(final String path, final T defaultValue)
        {
            final ConfigValue<T> value = new ConfigValue<>(path, defaultValue, List.copyOf(comment));
            comment.clear();
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build()
        {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T>
    {
        private final String path;
        private final T defaultValue;
        private final List<String> comment;
        private CommentedConfig config;

        private ConfigValue(final String path, final T defaultValue, final List<String> comment)
        {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        // Null until the config has been loaded.
        public T get()
        {
            return config.get(path);
        }
    }
}
