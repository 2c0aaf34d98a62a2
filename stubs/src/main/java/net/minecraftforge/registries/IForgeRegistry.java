// Stand-in for Forge's IForgeRegistry: a two-way map of ids and values.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new LinkedHashMap<>();

    /**
     * Accepted at any time, unlike Forge, whose registries reject entries once frozen.
     */
    public void register(ResourceLocation id, V value) {
        values.put(id, value);
        keys.put(value, id);
    }

    public V getValue(ResourceLocation id) { return values.get(id); }
    public ResourceLocation getKey(V value) { return keys.get(value); }
    public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }
    public Map<ResourceLocation, V> getEntries() { return values; }
}
