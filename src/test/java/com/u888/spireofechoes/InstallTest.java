/*
 * Tests the two install steps. One is the common-setup work that copies a quest chapter into the
 * ftbquests config and adds one chapter group entry. The other is the trials region template
 * placed in a new world. Both must write only once: a rerun must leave edits alone and must not
 * add the entry a second time.
 */
package com.u888.spireofechoes;

import static org.junit.jupiter.api.Assertions.*;

import com.u888.spireofechoes.core.init.QuestFileInstaller;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.Launcher;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class InstallTest extends GameTestBase {
    /**
     * The exact entry expected in chapter_groups.snbt after the group is added.
     */
    private static final String SPIRE = "{ id: \"774BE255103D32F2\", title: \"Spire of Echoes\" }";

    private static Path install(String groups) throws Exception {
        // Each install call uses a new game folder, so the config directory starts empty.
        FMLPaths.gameDir = Files.createTempDirectory(GAME_DIR, "game");
        Path quests = Files.createDirectories(FMLPaths.CONFIGDIR.get().resolve("ftbquests/quests"));
        // A null argument leaves chapter_groups.snbt absent, to test the case where there is no
        // file.
        if (groups != null) Files.writeString(quests.resolve("chapter_groups.snbt"), groups);
        rerun();
        return quests;
    }

    private static void rerun() {
        FMLCommonSetupEvent event = new FMLCommonSetupEvent();
        QuestFileInstaller.onCommonSetup(event);
        // Queued setup work only runs when runQueuedWork is called, so this step is needed for
        // anything to be written.
        event.runQueuedWork();
    }

    @Test
    void questChapterIsCopiedOnceAndTheGroupInjectedOnce() throws Exception {
        Path quests = install("{\n\tchapter_groups: [\n\t]\n}");
        Path chapter = quests.resolve("chapters/spire_of_echoes.snbt"), groups = quests.resolve("chapter_groups.snbt");
        assertTrue(Files.readString(chapter).contains("group: \"774BE255103D32F2\""));
        String injected = "{\n\tchapter_groups: [\n\t\t" + SPIRE + "\n\t]\n}";
        // An empty group list gets the entry as its only element, indented by two tabs.
        assertEquals(injected, Files.readString(groups));
        Files.writeString(chapter, "edited");
        rerun();
        // The second run leaves the edited chapter as it is and does not repeat the entry.
        assertEquals("edited", Files.readString(chapter));
        assertEquals(injected, Files.readString(groups));

        groups = install("{\n\tchapter_groups: [\n\t\t{ id: \"0000000000000001\" }\n\t]\n}").resolve("chapter_groups.snbt");
        // An existing entry gets a trailing comma, and the new entry is added after it.
        assertEquals("{\n\tchapter_groups: [\n\t\t{ id: \"0000000000000001\" },\n\t\t" + SPIRE + "\n\t]\n}", Files.readString(groups));

        assertTrue(Files.readString(install(null).resolve("chapter_groups.snbt")).contains("id: \"774BE255103D32F2\""));
    }

    @Test
    void newWorldGetsTheTrialsTemplatesOnce() throws Exception {
        Path world = server.m_129843_(LevelResource.f_78182_);
        Path copy = world.resolve("dimensions/spireofechoes/trials/region/r.12.10.mca");
        try (Stream<Path> files = Files.walk(world)) {
            // A new world holds exactly one file, the trials region copy.
            assertEquals(java.util.List.of(copy), files.filter(Files::isRegularFile).toList());
        }
        assertEquals("region", Files.readString(copy));
        Files.writeString(copy, "edited");
        Launcher.openWorld(world);
        // Reopening the world does not overwrite the edited copy.
        assertEquals("edited", Files.readString(copy));
    }
}
