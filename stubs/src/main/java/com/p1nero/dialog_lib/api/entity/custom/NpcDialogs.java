// Stand-in for the dialogue library's dialogue channel: what each player was last sent, and who each npc talks to.
package com.p1nero.dialog_lib.api.entity.custom;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import com.p1nero.dialog_lib.client.screen.DialogueScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class NpcDialogs {
    static final Map<IEntityNpc, Player> CONVERSING = new WeakHashMap<>();
    private static final Map<UUID, DialogueScreen> LAST_SCREEN = new HashMap<>();
    private static final Map<UUID, IEntityNpc> LAST_NPC = new HashMap<>();

    static void record(IEntityNpc npc, ServerPlayer player, CompoundTag tag, DialogueScreen screen) {
        LAST_SCREEN.put(player.m_20148_(), screen);
        LAST_NPC.put(player.m_20148_(), npc);
        String text = screen != null && screen.getRoot() != null ? screen.getRoot().getText().getString() : "";
        System.out.println("[Dialogue] " + npc.getClass().getSimpleName() + " -> " + player.m_6302_() + ": " + text);
    }

    public static DialogueScreen lastScreen(ServerPlayer player) {
        return LAST_SCREEN.get(player.m_20148_());
    }

    public static IEntityNpc lastNpc(ServerPlayer player) {
        return LAST_NPC.get(player.m_20148_());
    }
}
