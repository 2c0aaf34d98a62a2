// Stand-in for Minecraft's ServerLevel: a server-side dimension that ticks its entities.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension, false);
    }

    @Override public ServerLevel m_6018_() { return this; }
    public ServerChunkCache m_7726_() { return chunkSource; }

    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(ServerPlayer.class::cast).toList();
    }

    /**
     * Sends nothing and returns true at any distance; Minecraft's returns false when the player is
     * too far away.
     */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return true;
    }

    public void addPlayer(ServerPlayer player) {
        player.setLevel(this);
        if (!entities.contains(player)) entities.add(player);
    }

    public void tick() {
        for (Entity e : getEntities()) {
            if (e.m_213877_() || e.m_9236_() != this) continue;
            if (e instanceof LivingEntity living && MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living))) continue;
            if (e instanceof ServerPlayer p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            e.m_8119_();
            if (e instanceof ServerPlayer p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
    }
}
