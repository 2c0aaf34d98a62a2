// Stand-in for Minecraft's ChatFormatting: the colours the mod uses.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    RED, WHITE, GOLD, GREEN, YELLOW, GRAY;

    public String m_126666_() { return name().toLowerCase(Locale.ROOT); }
}
