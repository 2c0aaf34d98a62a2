// Stand-in for Minecraft's ServerAdvancementManager: advancements read from data/<ns>/advancements/*.json.
package net.minecraft.server;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> players = new HashMap<>();

    // Reads every advancement under a mod's data folder.
    public void load(Path dataRoot) throws IOException {
        if (!Files.isDirectory(dataRoot)) return;
        try (Stream<Path> files = Files.walk(dataRoot)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                Path rel = dataRoot.relativize(file);
                if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("advancements")) continue;
                String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/').replace(".json", "");
                ResourceLocation id = new ResourceLocation(rel.getName(0).toString(), path);
                // Only criterion names are read; parents, rewards, display and requirements in the
                // file are ignored.
                var criteria = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("criteria").keySet();
                advancements.put(id, new Advancement(id, criteria));
            }
        }
    }

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return players.computeIfAbsent(player.m_20148_(), u -> new PlayerAdvancements());
    }
}
