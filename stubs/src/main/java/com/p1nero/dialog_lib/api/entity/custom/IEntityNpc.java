// Stand-in for the dialogue library's npc interface: send a dialogue, handle the option picked.
package com.p1nero.dialog_lib.api.entity.custom;

import com.p1nero.dialog_lib.client.screen.DialogueScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public interface IEntityNpc {
    void handleNpcInteraction(ServerPlayer player, int interactionID);

    DialogueScreen getDialogueScreen(CompoundTag tag);

    default void sendDialogTo(ServerPlayer player, CompoundTag tag) {
        setConversingPlayer(player);
        NpcDialogs.record(this, player, tag, getDialogueScreen(tag));
    }

    default void setConversingPlayer(Player player) {
        if (player == null) NpcDialogs.CONVERSING.remove(this);
        else NpcDialogs.CONVERSING.put(this, player);
    }

    default Player getConversingPlayer() {
        return NpcDialogs.CONVERSING.get(this);
    }
}
