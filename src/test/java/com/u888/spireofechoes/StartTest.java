/*
 * Checks that the mod loaded into the test server. This covers registry entries for its items and
 * entity types, Samsara's own attributes, the trials level, the quest config directory, and the
 * give_key command together with the key it hands out. The last lines pin the numbers each item
 * reports, such as stack sizes and the swords' values.
 */
package com.u888.spireofechoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.core.init.ItemInit;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class StartTest extends GameTestBase {

    @Test
    void loadedModRegistersItsPartsAndAnswersGiveKey() {
        for (String item : List.of("unknown_key", "gold_coin", "silver_coin", "seiran", "hekireki")) {
            // The second argument puts the missing id into the failure message.
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("spireofechoes", item)), item);
        }
        for (String type : List.of("npc2", "npc3", "spire_guide", "flaming_thunder_dash_effect", "samsara")) {
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("spireofechoes", type)), type);
        }
        // Attributes come from each createAttributes(); Samsara's health is its own, not the default.
        LivingEntity samsara = EntityInit.SAMSARA.get().m_20615_(trials());
        assertTrue(samsara.m_21233_() > 200);
        assertNotNull(trials());
        assertTrue(Files.isDirectory(GAME_DIR.resolve("config/ftbquests/quests")));

        // run returns 1 on success. The unsealed key lands in alex's first slot with Sealed 0 and
        // OwnerName Alex. The key reports 1, each coin 64, and the two swords 16 and 14.
        assertEquals(1, run(steve, "spireofechoes give_key Alex unsealed"));
        ItemStack key = alex.m_150109_().f_35974_.get(0);
        assertEquals(ItemInit.UNKNOWN_KEY.get(), key.m_41720_());
        assertEquals(0, key.m_41783_().m_128451_("Sealed"));
        assertEquals("Alex", key.m_41783_().m_128461_("OwnerName"));
        assertEquals(1, key.m_41741_());
        assertEquals(64, ItemInit.GOLD_COIN.get().m_41459_());
        assertEquals(64, ItemInit.SILVER_COIN.get().m_41459_());
        assertEquals(16, ((SwordItem) ItemInit.SEIRAN.get()).m_43299_());
        assertEquals(14, ((SwordItem) ItemInit.HEKIREKI.get()).m_43299_());
    }
}
