// Stand-in for Minecraft's Component: chat text, translated through the loaded language.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public interface Component {
    // Filled by the host from the mods' en_us.json files.
    Map<String, String> LANGUAGE = new HashMap<>();

    String getString();

    static MutableComponent m_237115_(String key) { return new MutableComponent(key, null, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, null, args); }
    static MutableComponent m_237113_(String text) { return new MutableComponent(null, text, new Object[0]); }
    static MutableComponent m_237119_() { return m_237113_(""); }
}
