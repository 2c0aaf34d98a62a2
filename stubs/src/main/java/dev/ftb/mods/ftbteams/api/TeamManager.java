// Stand-in for FTB Teams' team manager: which party each player belongs to.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class TeamManager {
    final Map<UUID, Team> byPlayer = new HashMap<>();

    public Optional<Team> getTeamForPlayer(ServerPlayer player) {
        return Optional.ofNullable(byPlayer.get(player.m_20148_()));
    }

    public Team createParty(ServerPlayer owner) {
        Team team = new Team(this, owner.f_8924_);
        team.addMember(owner);
        return team;
    }
}
