// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * A tree of values addressed by dotted paths ("worlds.world.tntdestroyterrain"). A value this tree
 * does not hold is looked up at the same full path in the root's defaults.
 */
public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String fullPath;
    protected FileConfiguration defaults;

    protected ConfigurationSection() {
        this.root = this;
        this.fullPath = "";
    }

    private ConfigurationSection(ConfigurationSection root, String fullPath) {
        this.root = root;
        this.fullPath = fullPath;
    }

    /**
     * An empty path gives null here, while Bukkit returns this section itself.
     */
    public Object get(String path) {
        Object value = getOwn(path);
        if (value == null && root.defaults != null) {
            return root.defaults.get(fullPath.isEmpty() ? path : fullPath + "." + path);
        }
        return value;
    }

    private Object getOwn(String path) {
        // The separator is always '.' here, while Bukkit takes it from the configuration's
        // options.
        int dot = path.indexOf('.');
        if (dot < 0) {
            return values.get(path);
        }
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection child ? child.getOwn(path.substring(dot + 1)) : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    /** True when this tree itself holds a value at the path; the defaults do not count. */
    public boolean isSet(String path) {
        return getOwn(path) != null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /** Sets the value at the path, creating the sections above it; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            child(path.substring(0, dot)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    /** Puts an empty section at the path, in place of what was there. */
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            return child(path.substring(0, dot)).createSection(path.substring(dot + 1));
        }
        ConfigurationSection section = new ConfigurationSection(root, fullPath.isEmpty() ? path : fullPath + "." + path);
        values.put(path, section);
        return section;
    }

    private ConfigurationSection child(String key) {
        return values.get(key) instanceof ConfigurationSection section ? section : createSection(key);
    }

    /** The keys directly under this section; this stand-in does not list deeper keys. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    /** Copies nested maps, as a YAML parser gives them, into this tree. */
    protected void fill(Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> nested) {
                createSection(key.toString()).fill(nested);
            } else {
                set(key.toString(), value);
            }
        });
    }

    /** This tree as nested maps, for a YAML writer. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }
}
