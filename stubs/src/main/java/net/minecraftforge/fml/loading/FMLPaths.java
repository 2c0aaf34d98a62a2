// Stand-in for Forge's FMLPaths: folders under the game directory the host sets.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.util.function.Supplier;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    public static Path gameDir = Path.of(".");
    private final String sub;

    FMLPaths(String sub) { this.sub = sub; }

    public Path get() { return gameDir.resolve(sub); }
}
