// Stand-in for Minecraft's server: its levels, players, operators, commands, scoreboard and advancements, ticked by the host.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Scoreboard scoreboard = new Scoreboard();
    private final ServerAdvancementManager advancements;
    private final Map<UUID, Integer> operators = new HashMap<>();

    // Opens the world: the overworld and each given dimension load, then commands are registered.
    public MinecraftServer(Path worldDir, List<ResourceLocation> dimensions, ServerAdvancementManager advancements) {
        this.worldDir = worldDir;
        this.advancements = advancements;
        ServerLifecycleHooks.setCurrentServer(this);
        addLevel(new ResourceLocation("overworld"));
        dimensions.forEach(this::addLevel);
        levels.values().forEach(level -> MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level)));
        // Commands register once here; Minecraft posts this event again on each data reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    private void addLevel(ResourceLocation id) {
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
        levels.put(key, new ServerLevel(this, key));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.values().iterator().next(); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4, false); }

    public void addOp(UUID player, int level) { operators.put(player, level); }
    public int getProfilePermissions(UUID player) { return operators.getOrDefault(player, 0); }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // Levels tick without the per-level tick events Forge posts around each level.
        levels.values().forEach(ServerLevel::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
