// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

/** A configuration kept in a file, with another configuration as defaults for what it lacks. */
public abstract class FileConfiguration extends ConfigurationSection {

    public FileConfiguration getDefaults() {
        return defaults;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public abstract void save(File file) throws IOException;
}
