/*
 * Seeds the trials dimension's save folder with region, entities and poi files bundled in the
 * mod's resources, and acts only when given that level. For each of five listed file names it
 * makes one copy attempt per folder. Files already on disk are left as they are, and a file that
 * is not bundled is skipped. Every attempt is handled separately, so one failure or missing file
 * does not stop the others.
 */
package com.u888.spireofechoes.util;

import com.u888.spireofechoes.SpireOfEchoes;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.LevelResource;

public class SpireWorldCopier
{
    public static void copyTrialsTemplates(ServerLevel level)
    {
        MinecraftServer server = level.m_7654_();

        if (server == null)
            return;

        Path worldRoot = server.m_129843_(
                LevelResource.f_78182_
        );

        String namespace =
                level.m_46472_()
                        .m_135782_()
                        .m_135827_();

        String path =
                level.m_46472_()
                        .m_135782_()
                        .m_135815_();

        // sadece trials dimension için çalışır
        if (!namespace.equals("spireofechoes")
                || !path.equals("trials"))
            return;

        // The three subfolders for each file name are resolved under this dimension folder inside
        // the world root.
        Path trialsWorld =
                worldRoot.resolve(
                        "dimensions/spireofechoes/trials"
                );

        String[] regions =
                {
                        "r.12.10.mca",
                        "r.12.11.mca",
                        "r.14.11.mca",
                        "r.-1.-1.mca",
                        "r.14.10.mca"
                };

        // Five names across three folders give fifteen copy attempts per call.
        for (String regionFile : regions)
        {
            // REGION
            copyTemplate("trials", "region", regionFile, trialsWorld);

            // ENTITIES
            copyTemplate("trials", "entities", regionFile, trialsWorld);

            // POI
            copyTemplate("trials", "poi", regionFile, trialsWorld);
        }
    }

    private static void copyTemplate(
            String worldName,
            String folderName,
            String regionFile,
            Path targetWorld
    )
    {
        Path destination =
                targetWorld
                        .resolve(folderName)
                        .resolve(regionFile);

        // Checking the destination before opening the resource keeps an existing file on disk,
        // even if the bundled copy differs.
        if (Files.exists(destination))
            return;

        String resourcePath =
                "/assets/spireofechoes/templates/"
                        + worldName
                        + "/"
                        + folderName
                        + "/"
                        + regionFile;

        try (InputStream inputStream =
                     SpireOfEchoes.class.getResourceAsStream(
                             resourcePath
                     ))
        {
            // A resource missing from the jar returns without creating directories or logging
            // anything.
            if (inputStream == null)
            {
                return;
            }

            // Parent folders are created first because a new world may not have them yet.
            Files.createDirectories(
                    destination.getParent()
            );

            // REPLACE_EXISTING only matters if the file appeared after the earlier existence
            // check.
            Files.copy(
                    inputStream,
                    destination,
                    StandardCopyOption.REPLACE_EXISTING
            );

            System.out.println(
                    "[SpireOfEchoes] Kopyalandi: "
                            + resourcePath
            );
        }
        catch (Exception e)
        {
            // Errors are printed and swallowed, so the caller moves on to the next file and
            // folder.
            e.printStackTrace();
        }
    }
}
