/*
 * Starts each test from a blank state. It clears the static maps in TowerSessionManager and
 * WraithonSessionManager, which would otherwise carry sessions over from the previous test. It
 * then opens a new world in its own temporary folder, logs in both players, makes Steve an
 * operator and places both of them at the hub. The helpers run commands, advance the server and
 * check messages that were received.
 */
package com.u888.spireofechoes;

import com.u888.spireofechoes.manager.TowerSessionManager;
import com.u888.spireofechoes.manager.WraithonSessionManager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.Launcher;

import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod as the launcher does, once per run, and opens a fresh world with Steve (an
 * operator) and Alex logged in and standing at the trials hub for each test.
 */
public abstract class GameTestBase {
    /**
     * Shared by every test and by InstallTest, which also creates its game folders under it.
     */
    protected static final Path GAME_DIR = Path.of("target/test-game").toAbsolutePath();
    protected MinecraftServer server;
    protected ServerPlayer steve;
    protected ServerPlayer alex;

    @BeforeEach
    void openWorld() throws Exception {
        Launcher.load(Dist.DEDICATED_SERVER, GAME_DIR);
        TowerSessionManager.activeSessions.clear();
        TowerSessionManager.spectators.clear();
        WraithonSessionManager.resetRaid();
        // Each test gets a new temporary world folder under GAME_DIR, so no world files carry over
        // between tests.
        server = Launcher.openWorld(Files.createTempDirectory(Files.createDirectories(GAME_DIR), "world"));
        steve = server.m_6846_().login("Steve");
        alex = server.m_6846_().login("Alex");
        // Steve gets operator level 4, which lets him run the spireofechoes commands. Alex gets no
        // operator level.
        server.addOp(steve.m_20148_(), 4);
        steve.m_8999_(trials(), 6354.5, 74, 5551.5, 180f, 0f);
        alex.m_8999_(trials(), 6354.5, 74, 5551.5, 180f, 0f);
    }

    protected int run(ServerPlayer player, String command) {
        // Returns the command's int result. CommandsTest expects 1 for success and 0 for an
        // unknown action.
        return server.m_129892_().m_230957_(CommandSourceStack.of(player), command);
    }

    protected void tick(int ticks) {
        // Each call to tickServer counts as one tick.
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    protected ServerLevel trials() {
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spireofechoes", "trials")));
    }

    protected static boolean told(ServerPlayer player, String key) {
        // Matches on the translation key of any MutableComponent the player received, not on its
        // rendered text.
        return player.received.stream().anyMatch(c -> c instanceof MutableComponent m && key.equals(m.getKey()));
    }
}
