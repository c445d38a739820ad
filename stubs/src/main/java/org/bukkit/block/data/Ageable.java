// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.block.data;

/** Block data of a block that grows, such as a crop or a berry bush. */
public class Ageable extends BlockData {
    private final int age;
    private final int maximumAge;

    public Ageable(int age, int maximumAge) {
        this.age = age;
        this.maximumAge = maximumAge;
    }

    public int getAge() {
        return age;
    }

    public int getMaximumAge() {
        return maximumAge;
    }
}
