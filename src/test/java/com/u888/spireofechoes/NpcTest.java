/*
 * NPC dialogue tests. Each one opens a dialogue by a main-hand interaction, walks the DialogNode
 * tree by its first children and checks the text keys and option ids it finds. It then drives the
 * NPC's handleNpcInteraction with those ids and checks the persistent data and inventory it
 * changes. The two pinned NPCs are also moved away and must return after one tick.
 */
package com.u888.spireofechoes;

import static com.u888.spireofechoes.TestMobs.assertAt;
import static org.junit.jupiter.api.Assertions.*;

import com.p1nero.dialog_lib.api.component.DialogNode;
import com.p1nero.dialog_lib.api.entity.custom.NpcDialogs;
import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.core.init.ItemInit;
import com.u888.spireofechoes.entity.Npc2Entity;
import com.u888.spireofechoes.entity.Npc3Entity;
import com.u888.spireofechoes.entity.SpireGuideEntity;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class NpcTest extends GameTestBase {

    private DialogNode talk(Mob npc) {
        // A main-hand interaction must leave this NPC recorded as the player's last NPC before its
        // screen root is read.
        npc.m_6096_(steve, InteractionHand.MAIN_HAND);
        assertSame(npc, NpcDialogs.lastNpc(steve));
        return NpcDialogs.lastScreen(steve).getRoot();
    }

    private static String line(DialogNode node) { return ((MutableComponent) node.getText()).getKey(); }

    /**
     * Lists the option ids of the node's leaves, in order.
     */
    private static List<Integer> options(DialogNode node) { return node.getLeaves().stream().map(DialogNode.Leaf::optionId).toList(); }

    private List<ItemStack> keys() { return steve.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == ItemInit.UNKNOWN_KEY.get()).toList(); }

    /**
     * An unset state reads as 0.
     */
    private int eniaState() { return steve.getPersistentData().m_128451_("SpireOfEchoes_EniaState"); }

    @Test
    void yuraTellsHerStoryMarksTheListenerAndStaysPinnedInTrials() {
        Npc2Entity yura = EntityInit.NPC2.get().m_20615_(trials());
        trials().m_7967_(yura);
        yura.m_6096_(steve, InteractionHand.OFF_HAND);
        // An off-hand interaction does not open a dialogue.
        assertNotSame(yura, NpcDialogs.lastNpc(steve));
        DialogNode node = talk(yura);
        for (int i = 1; i < 7; i++, node = node.getChildren().get(0)) assertEquals("dialogue.spireofechoes.yura.line" + i, line(node));
        assertEquals("dialogue.spireofechoes.yura.line7", line(node));
        assertEquals(List.of(1), options(node));
        yura.handleNpcInteraction(steve, 0);
        // Option 0 changes nothing. Option 1 sets the flag and ends the conversation.
        assertFalse(steve.getPersistentData().m_128471_("hasTalkedToYura"));
        yura.handleNpcInteraction(steve, 1);
        assertTrue(steve.getPersistentData().m_128471_("hasTalkedToYura"));
        assertNull(yura.getConversingPlayer());

        yura.m_6034_(0, 0, 0);
        tick(1);
        // One tick after being moved to the origin, Yura is back at her fixed spot.
        assertAt(trials(), 6346.5, 73, 5535.5, yura);
    }

    @Test
    void silasOffersTheDifficultiesAnEmptySpectateListAndStaysPinned() {
        Npc3Entity silas = EntityInit.NPC3.get().m_20615_(trials());
        trials().m_7967_(silas);
        DialogNode root = talk(silas);
        assertEquals("dialogue.spireofechoes.silas.greeting", line(root));
        // The first branch offers four options, ids 10 to 13.
        assertEquals(List.of(10, 11, 12, 13), options(root.getChildren().get(0)));
        assertEquals("dialogue.spireofechoes.silas.spectate_empty", line(root.getChildren().get(1)));
        // With no one to watch, the spectate branch offers only 99, which ends the conversation.
        assertEquals(List.of(99), options(root.getChildren().get(1)));
        silas.handleNpcInteraction(steve, 99);
        assertNull(silas.getConversingPlayer());

        silas.m_6034_(0, 0, 0);
        tick(1);
        assertAt(trials(), 6357.5, 73, 5422.5, silas);
    }

    @Test
    void eniaMeetsTradesAProofForASealedKeyAndReplacesOnlyALostKey() {
        // Enia is created but never added to a level. Talking to her still works.
        SpireGuideEntity enia = EntityInit.SPIRE_GUIDE.get().m_20615_(steve.m_9236_());
        DialogNode root = talk(enia);
        assertEquals("dialogue.spireofechoes.enia.intro", line(root));
        assertEquals(List.of(10), options(root.getChildren().get(0).getChildren().get(0)));
        // Option 10 takes the player from the intro to state 1.
        enia.handleNpcInteraction(steve, 10);
        assertEquals(1, eniaState());

        Item proof = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("test", "proof_of_adventure"), proof);
        // Two proof items are registered under test:proof_of_adventure. Option 11 uses up one of
        // them, gives a sealed key and sets state 2.
        steve.m_150109_().m_36054_(new ItemStack(proof, 2));
        assertEquals(List.of(11), options(talk(enia)));
        enia.handleNpcInteraction(steve, 11);
        assertEquals(1, steve.m_150109_().f_35974_.get(0).m_41613_());
        assertEquals(1, keys().get(0).m_41783_().m_128451_("Sealed"));
        assertEquals(2, eniaState());

        enia.handleNpcInteraction(steve, 13);
        // Option 13 gives no second key while one is still held.
        assertEquals(1, keys().size());
        steve.m_150109_().f_35974_.set(1, ItemStack.f_41583_);
        // Once the key is removed from slot 1, the options become 13 then 12, and option 13 hands
        // out a new sealed key with a message.
        assertEquals(List.of(13, 12), options(talk(enia)));
        enia.handleNpcInteraction(steve, 13);
        assertEquals(1, keys().get(0).m_41783_().m_128451_("Sealed"));
        assertTrue(told(steve, "spireofechoes.message.enia_gave_key"));
    }
}
