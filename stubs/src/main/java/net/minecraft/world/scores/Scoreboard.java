// Stand-in for Minecraft's Scoreboard: teams and their members.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    public PlayerTeam m_83492_(String name) {
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public boolean m_6546_(String member, PlayerTeam team) {
        m_83495_(member);
        team.players.add(member);
        teamOf.put(member, team);
        return true;
    }

    public boolean m_83495_(String member) {
        PlayerTeam team = teamOf.remove(member);
        if (team != null) team.players.remove(member);
        return team != null;
    }
}
