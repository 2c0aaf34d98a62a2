// Stand-in for Minecraft's ServerPlayer: game mode, permissions, teleports and the messages it is told.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final String name;
    public final List<Component> received = new ArrayList<>();
    private String lastActionBar = "";

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.f_8924_ = server;
        this.name = name;
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override public String m_6302_() { return name; }
    public ServerLevel m_284548_() { return (ServerLevel) level; }
    @Override public boolean m_7500_() { return f_8941_.gameType == GameType.CREATIVE; }
    @Override public boolean m_20310_(int level) { return f_8924_.getProfilePermissions(m_20148_()) >= level; }
    public PlayerAdvancements m_8960_() { return f_8924_.m_129889_().getPlayerAdvancements(this); }

    /**
     * Posts no game mode event, unlike Forge, which lets a handler cancel or change the mode.
     */
    public boolean m_143403_(GameType gameType) {
        boolean changed = f_8941_.gameType != gameType;
        f_8941_.gameType = gameType;
        return changed;
    }

    @Override
    public void m_213846_(Component message) {
        received.add(message);
        System.out.println("[" + name + "] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        String text = message.getString();
        // Drops a message whose text equals the previous one, even a chat message; Minecraft does
        // not filter repeats.
        if (text.equals(lastActionBar)) return;
        lastActionBar = text;
        received.add(message);
        System.out.println("[" + name + "] " + (actionBar ? "(action bar) " : "") + text);
    }

    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (from != target) {
            from.removeEntity(this);
            target.addPlayer(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        if (from != target) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), target.m_46472_()));
    }
}
