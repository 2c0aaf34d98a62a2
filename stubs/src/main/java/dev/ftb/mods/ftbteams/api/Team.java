// Stand-in for FTB Teams' team: a party of member UUIDs, resolved to online players through the server.
package dev.ftb.mods.ftbteams.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Team {
    private final TeamManager manager;
    private final MinecraftServer server;
    private final Set<UUID> members = new LinkedHashSet<>();

    Team(TeamManager manager, MinecraftServer server) {
        this.manager = manager;
        this.server = server;
    }

    /**
     * Always true here; in FTB Teams a player's own personal team answers false.
     */
    public boolean isPartyTeam() {
        return true;
    }

    public Team addMember(ServerPlayer player) {
        Team old = manager.byPlayer.put(player.m_20148_(), this);
        if (old != null && old != this) old.members.remove(player.m_20148_());
        members.add(player.m_20148_());
        return this;
    }

    public Collection<ServerPlayer> getOnlineMembers() {
        List<ServerPlayer> online = new ArrayList<>();
        for (UUID id : members) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player != null) online.add(player);
        }
        return online;
    }
}
