// Stand-in for Minecraft's PlayerTeam: a named team with a colour.
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private ChatFormatting color;
    final Set<String> players = new HashSet<>();

    public PlayerTeam(String name) { this.name = name; }

    public void m_83351_(ChatFormatting color) { this.color = color; }
}
