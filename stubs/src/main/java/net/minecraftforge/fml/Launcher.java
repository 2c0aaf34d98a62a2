// Stand-in for the Forge loader and the game's main loop: loads the mods on the class path, opens a world, ticks it and runs console lines as commands.
package net.minecraftforge.fml;

import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.events.EntityEvents;

public class Launcher {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private static final List<Class<?>> subscribers = new ArrayList<>();
    private static final Set<Dist> loadedDists = EnumSet.noneOf(Dist.class);
    public static EntityRenderersEvent.RegisterRenderers renderers;

    // Loads every mod once, as Forge does for the given side; a later call for another side adds that side's subscribers.
    public static synchronized void load(Dist dist, Path gameDir) throws Exception {
        FMLPaths.gameDir = gameDir;
        if (loadedDists.isEmpty()) {
            MinecraftForge.EVENT_BUS.register(EntityEvents.class);
            for (URL url : java.util.Collections.list(Launcher.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = rootOf(url);
                List<Class<?>> classes = classesUnder(root);
                for (String section : Files.readString(root.resolve("META-INF/mods.toml")).split("\\[\\[")) {
                    Matcher m = MOD_ID.matcher(section);
                    if (section.startsWith("mods]]") && m.find()) loadMod(m.group(1), root, classes);
                }
                classes.stream().filter(cls -> cls.isAnnotationPresent(Mod.EventBusSubscriber.class)).forEach(subscribers::add);
            }
            subscribe(dist, false);
            for (IEventBus bus : modBuses.values()) {
                // Only these four registries get a RegisterEvent, posted on each mod bus in turn,
                // where Forge fires one for every registry.
                for (var registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.ATTRIBUTES, ForgeRegistries.PARTICLE_TYPES)) bus.post(new RegisterEvent(registry));
                bus.post(new EntityAttributeCreationEvent());
                bus.post(new EntityPatchRegistryEvent());
            }
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            // Setup goes to each mod bus in turn on this thread and its queued work runs
            // afterwards, where Forge dispatches it to mods in parallel.
            modBuses.values().forEach(bus -> bus.post(setup));
            setup.runQueuedWork();
        } else if (loadedDists.contains(dist)) {
            return;
        } else {
            subscribe(dist, true);
        }
        loadedDists.add(dist);
        if (dist == Dist.CLIENT) {
            renderers = new EntityRenderersEvent.RegisterRenderers();
            modBuses.values().forEach(bus -> bus.post(renderers));
        }
    }

    private static Path rootOf(URL url) throws Exception {
        URI uri = url.toURI();
        if (!uri.getScheme().equals("jar")) return Path.of(uri).getParent().getParent();
        try {
            return FileSystems.getFileSystem(uri).getPath("/");
        } catch (FileSystemNotFoundException e) {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        }
    }

    private static List<Class<?>> classesUnder(Path root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.').replace(".class", "");
                // Every class file is loaded, though not initialised, so that its annotations can
                // be read, where Forge reads them from bytecode without loading classes.
                classes.add(Class.forName(name, false, Launcher.class.getClassLoader()));
            }
        }
        return classes;
    }

    private static void loadMod(String modId, Path root, List<Class<?>> classes) throws Exception {
        ModList.get().add(modId, root);
        Path lang = root.resolve("assets/" + modId + "/lang/en_us.json");
        if (Files.exists(lang)) {
            JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet().forEach(e -> Component.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        }
        IEventBus bus = new EventBus();
        modBuses.put(modId, bus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
        for (Class<?> cls : classes) {
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) cls.getConstructor().newInstance();
        }
        FMLJavaModLoadingContext.set(null);
    }

    private static void subscribe(Dist dist, boolean sideOnly) {
        for (Class<?> cls : subscribers) {
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            List<Dist> sides = Arrays.asList(sub.value());
            // Forge picks one side per process, but here a later load registers only the
            // single-side subscribers. For example, a subscriber with value {CLIENT,
            // DEDICATED_SERVER} is registered by the first load, while a subscriber with only
            // {CLIENT} waits for the CLIENT load.
            if (!sides.contains(dist) || (sideOnly && sides.size() > 1)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBuses.get(sub.modid()) : MinecraftForge.EVENT_BUS).register(cls);
        }
    }

    // Opens a world folder with the overworld and every dimension the mods' data declares.
    public static MinecraftServer openWorld(Path worldDir) throws IOException {
        ServerAdvancementManager advancements = new ServerAdvancementManager();
        List<ResourceLocation> dimensions = new ArrayList<>();
        for (String modId : modBuses.keySet()) {
            Path data = ModList.get().getModFileById(modId).getFile().findResource("data");
            advancements.load(data);
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                // Only files exactly at data/<namespace>/dimension/<name>.json count, so
                // data/foo/dimension/bar.json gives foo:bar. Deeper files, which Minecraft's
                // datapack loader also reads, are skipped.
                files.map(data::relativize).filter(p -> p.getNameCount() == 3 && p.getName(1).toString().equals("dimension"))
                        .forEach(p -> dimensions.add(new ResourceLocation(p.getName(0).toString(), p.getName(2).toString().replace(".json", ""))));
            }
        }
        return new MinecraftServer(worldDir, dimensions, advancements);
    }

    // Arguments: the players to log in; the first is an operator and types the console lines.
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(System.getProperty("gameDir", "run")).toAbsolutePath();
        load(Dist.DEDICATED_SERVER, gameDir);
        MinecraftServer server = openWorld(gameDir.resolve("world"));
        List<ServerPlayer> players = new ArrayList<>();
        for (String name : args.length == 0 ? new String[] {"Player"} : args) players.add(server.m_6846_().login(name));
        server.addOp(players.get(0).m_20148_(), 4);
        // -Dspawn="<dimension> <x> <y> <z>" places the players somewhere other than the overworld spawn.
        String[] spawn = System.getProperty("spawn", "").split(" ");
        if (spawn.length == 4) {
            ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(spawn[0])));
            players.forEach(p -> p.m_8999_(level, Double.parseDouble(spawn[1]), Double.parseDouble(spawn[2]), Double.parseDouble(spawn[3]), 0, 0));
        }
        System.out.println("World open with " + args.length + " player(s); type commands as " + players.get(0).m_6302_() + ", 'stop' to quit.");

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) { }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long start = System.currentTimeMillis();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.isBlank()) continue;
                if (line.trim().equals("stop")) return;
                // Each line runs as whoever is first in the player list, at that player's
                // permission, where a dedicated server runs console input as its own console
                // source.
                ServerPlayer typist = server.m_6846_().m_11314_().get(0);
                server.m_129892_().m_230957_(CommandSourceStack.of(typist), line.trim());
            }
            server.tickServer();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }
}
