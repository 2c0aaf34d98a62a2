// Stand-in for Minecraft's ServerChunkCache: records the chunks asked to load.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

public class ServerChunkCache {
    public final Set<Long> loaded = new HashSet<>();

    public void m_62227_(int x, int z, boolean load) {
        if (load) loaded.add(((long) x << 32) | (z & 0xffffffffL));
    }
}
