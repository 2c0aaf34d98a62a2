/*
 * Installs bundled quest files into the config quests folder during common setup. The handler
 * creates the target folder, finds quests_default inside the mod's own file, and walks it, copying
 * only files that are missing so existing files stay untouched. The exception is an existing
 * chapter_groups.snbt, into which the mod's chapter group is spliced as text instead of the file
 * being overwritten.
 */
package com.u888.spireofechoes.core.init;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "spireofechoes", bus = Mod.EventBusSubscriber.Bus.MOD)
public class QuestFileInstaller {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String SPIRE_GROUP_ID = "774BE255103D32F2";

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // The queued work runs after the parallel setup phase. Any exception is logged rather than
        // thrown, so a failed install does not stop loading.
        event.enqueueWork(() -> {
            try {
                Path targetDir = FMLPaths.CONFIGDIR.get().resolve("ftbquests/quests");
                Files.createDirectories(targetDir);

                Path questsDefault = ModList.get().getModFileById("spireofechoes").getFile().findResource("quests_default");

                if (Files.exists(questsDefault)) {
                    copyAndInjectQuests(questsDefault, targetDir);
                    LOGGER.info("Spire of Echoes DLC Quests successfully synchronized!");
                } else {
                    LOGGER.warn("quests_default folder NOT found inside mod resources!");
                }
            } catch (Exception e) {
                LOGGER.error("Failed to install quests", e);
            }
        });
    }

    private static void copyAndInjectQuests(Path source, Path target) throws IOException {
        try (var paths = Files.walk(source)) {
            paths.forEach(sourcePath -> {
                try {
                    Path relativePath = source.relativize(sourcePath);
                    // Resolving the string form instead of the Path lets a path from the mod
                    // file's own file system map onto the default one.
                    Path targetPath = target.resolve(relativePath.toString());

                    if (Files.isDirectory(sourcePath)) {
                        Files.createDirectories(targetPath);
                    } else {
                        // Only the top-level chapter_groups.snbt matches, because the whole
                        // relative path is compared.
                        if (Files.exists(targetPath) && relativePath.toString().equals("chapter_groups.snbt")) {
                            injectChapterGroup(targetPath);
                        } else if (!Files.exists(targetPath)) {
                            Files.copy(sourcePath, targetPath);
                        }
                    }
                } catch (IOException e) {
                    // A failure on one entry is logged, and the walk goes on to the next entry.
                    LOGGER.error("Copy failed: " + sourcePath, e);
                }
            });
        }
    }

    private static void injectChapterGroup(Path chapterGroupFile) {
        if (!Files.exists(chapterGroupFile)) return;

        try {
            String content = Files.readString(chapterGroupFile);

            // The group counts as present if either the id or that title text occurs, so repeated
            // launches change nothing.
            if (content.contains(SPIRE_GROUP_ID) || content.contains("Spire Of Echoes")) {
                return;
            }

            int lastBracketIndex = content.lastIndexOf("]");
            if (lastBracketIndex != -1) {
                String newEntry = "{ id: \"" + SPIRE_GROUP_ID + "\", title: \"Spire of Echoes\" }";
                // Everything from the last ']' on is dropped and rebuilt. For text ending '{ id:
                // "A" }\n\t]\n}', the trimmed prefix ends in '}', so a comma separator is used. A
                // prefix ending in '[' is an empty list and gets no comma.
                String beforeBracket = content.substring(0, lastBracketIndex).trim();

                String separator = beforeBracket.endsWith("[") ? "\n\t\t" : ",\n\t\t";
                String newContent = beforeBracket + separator + newEntry + "\n\t]";

                int finalBracketIndex = content.lastIndexOf("}");
                // The closing brace is restored only when a '}' came after the last ']'. Any other
                // text after that bracket is not kept.
                if (finalBracketIndex > lastBracketIndex) {
                    newContent += "\n}";
                }

                Files.writeString(chapterGroupFile, newContent);
                LOGGER.info("Successfully injected 'Spire of Echoes' chapter group into existing modpack via Text API!");
            }
        } catch (Exception e) {
            LOGGER.error("Failed to inject chapter group into SNBT file!", e);
        }
    }
}
