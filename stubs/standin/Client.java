/*
 * Stand-in for the game client and Fabric Loader, the host's part and no more: loads the mod folders
 * named on its command line, then reads commands from standard input (see the README).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Client {
    private final PrintStream out;
    private final Minecraft mc;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final FabricClientCommandSource source;

    /** Starts the mods in these folders: main entry points, client entry points, commands, a reload. */
    public Client(PrintStream out, List<Path> mods) throws ReflectiveOperationException {
        this.out = out;
        // Feedback is printed with a prefix, where the game shows it in chat.
        this.source = message -> out.println("feedback: " + message.getString());
        mc = new Minecraft(out, new ResourceManager(mods));
        mc.player = new Player();
        List<JsonObject> infos = new ArrayList<>();
        for (Path mod : mods) {
            Path info = mod.resolve("fabric.mod.json");
            if (!Files.exists(info)) continue;
            try (Reader r = Files.newBufferedReader(info)) {
                infos.add(JsonParser.parseReader(r).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (JsonObject info : infos)
            for (Object main : entrypoints(info, "main")) ((ModInitializer) main).onInitialize();
        for (JsonObject info : infos)
            for (Object client : entrypoints(info, "client")) ((ClientModInitializer) client).onInitializeClient();
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.handlers())
            callback.register(dispatcher, null);
        reload();
    }

    private static List<Object> entrypoints(JsonObject info, String kind) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        JsonObject all = info.has("entrypoints") ? info.getAsJsonObject("entrypoints") : new JsonObject();
        if (all.has(kind))
            for (JsonElement name : all.getAsJsonArray(kind))
                out.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
        return out;
    }

    private void reload() {
        ResourceManager rm = mc.getResourceManager();
        Language.load(rm);
        for (SimplePreparableReloadListener<?> listener : ResourceLoader.get(PackType.CLIENT_RESOURCES).listeners())
            listener.reload(rm);
    }

    /** Runs one line of input, then the tasks it scheduled. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        Window window = mc.getWindow();
        Screen screen = mc.gui.screen();
        int scale = window.getGuiScale();
        if (w.length >= 3 && Arrays.asList("move", "click", "scroll").contains(w[0]))
            mc.mouseHandler.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
        double x = mc.mouseHandler.xpos() / scale;
        double y = mc.mouseHandler.ypos() / scale;
        switch (w[0]) {
            case "size" -> {
                window.setSize(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                if (screen != null) screen.init(mc, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            }
            case "frame" -> {
                if (screen == null) {
                    out.println("no screen");
                    return;
                }
                GuiGraphicsExtractor g = new GuiGraphicsExtractor();
                // The partial tick is always 0, where the game passes the fraction of a tick since
                // the last one.
                screen.extractRenderState(g, (int) x, (int) y, 0);
                g.calls.forEach(out::println);
            }
            case "move" -> {
            }
            case "click" -> {
                // Always the left button and never a double click, unlike the game, which reports
                // the real button and double clicks.
                if (screen != null) screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
            }
            case "scroll" -> {
                if (screen != null) screen.mouseScrolled(x, y, 0, Double.parseDouble(w[3]));
            }
            case "key" -> {
                if (screen != null) screen.keyPressed(new KeyEvent(Integer.parseInt(w[1])));
            }
            case "use" -> {
                Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(w[1])).orElse(null);
                if (item == null) {
                    out.println("error: no item " + w[1]);
                    return;
                }
                mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
                // Only a new client-side level sees the use, where in the game the server side
                // runs it as well.
                out.println("used: " + item.use(new Level(true), mc.player, InteractionHand.MAIN_HAND));
            }
            case "reload" -> reload();
            case "wait" -> Util.passTime(Long.parseLong(w[1]));
            case "suggest" -> dispatcher.suggest(line.replaceFirst("^\\s*suggest ?/?", ""), source).forEach(out::println);
            default -> {
                if (!line.startsWith("/")) {
                    out.println("error: unknown input " + line);
                    return;
                }
                try {
                    dispatcher.execute(line.substring(1), source);
                } catch (CommandSyntaxException e) {
                    out.println("error: " + e.getMessage());
                }
            }
        }
        mc.runTasks();
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Client client = new Client(System.out, Arrays.stream(args).map(Path::of).toList());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                client.run(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }
}
