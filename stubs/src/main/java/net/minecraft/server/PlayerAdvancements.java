// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has met.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> done = new HashMap<>();

    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        boolean added = done.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
        if (added) System.out.println("Advancement made: " + advancement.id());
        return added;
    }

    /**
     * Needs every criterion; Minecraft's requirement groups can accept one of several.
     */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return new AdvancementProgress(done.getOrDefault(advancement, Set.of()).containsAll(advancement.criteria()));
    }
}
