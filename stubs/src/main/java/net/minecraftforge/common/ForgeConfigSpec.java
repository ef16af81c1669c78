// Stand-in for Forge's ForgeConfigSpec, for running SimpleClearLag without the game. night-config
// reads and writes the TOML file: created with defaults and comments when missing, a missing or
// invalid value replaced by its default and written back, re-read when the file is edited on disk.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileWatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;
    private volatile boolean editedOnDisk;

    private ForgeConfigSpec(Map<List<String>, String> comments, List<ConfigValue<?>> values) {
        this.comments = comments;
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** The server's part: loads the file and watches it. */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        read();
        FileWatcher.defaultInstance().setWatchFuture(file, () -> editedOnDisk = true).join();
    }

    private void read() {
        config.load();
        boolean corrected = false;
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                corrected = true;
            }
        }
        if (corrected) {
            comments.forEach(config::setComment);
            save();
        }
    }

    private CommentedFileConfig config() {
        // Edits on disk are re-read only on the next value access here, whereas Forge reloads the
        // file from its watcher and posts a reloading event.
        if (editedOnDisk) {
            editedOnDisk = false;
            read();
        }
        return config;
    }

    public void save() {
        config.save();
    }

    public static class Builder {
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            path(null);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, value -> defaultValue.getClass().isInstance(value)));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                                                              Predicate<Object> elementValidator) {
            // Any invalid element here resets the whole list to its default, whereas Forge removes
            // just the invalid elements.
            return add(new ConfigValue<>(path(name), defaultValue,
                value -> value instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(comments, values);
        }

        /** The section path plus the name (null: the section itself), taking the pending comment. */
        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            if (name != null) {
                path.add(name);
            }
            if (comment != null) {
                comments.put(path, comment);
                comment = null;
            }
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        /** The loaded value; the default before the server loads the file. */
        public T get() {
            return spec.config == null ? defaultValue : spec.config().get(path);
        }

        public void set(T value) {
            spec.config().set(path, value);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            // An out-of-range int is replaced by the default here, whereas Forge's range check
            // clamps it to the nearer of min or max.
            super(path, defaultValue, value -> value instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, value -> value instanceof Boolean);
        }
    }
}
