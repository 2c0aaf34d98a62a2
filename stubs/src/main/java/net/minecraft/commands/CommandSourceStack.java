// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission, boolean silent) {
        this.server = server;
        this.player = player;
        this.permission = permission;
        this.silent = silent;
    }

    public static CommandSourceStack of(ServerPlayer player) {
        return new CommandSourceStack(player.f_8924_, player, player.f_8924_.getProfilePermissions(player.m_20148_()), false);
    }

    public MinecraftServer m_81377_() { return server; }
    public boolean m_6761_(int level) { return permission >= level; }
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(server, player, level, silent); }
    public CommandSourceStack m_81324_() { return new CommandSourceStack(server, player, permission, true); }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void m_81352_(Component message) { tell(message); }
    /**
     * The broadcast flag is ignored here; Minecraft's also informs operators when it is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { tell(message.get()); }

    private void tell(Component message) {
        if (silent) return;
        if (player != null) player.m_213846_(message);
        else System.out.println("[Server] " + message.getString());
    }
}
