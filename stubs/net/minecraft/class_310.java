// Stand-in for the Minecraft client (class_310; Minecraft is not served here). Started by the stand-in loader with
// --username NAME --players NAME,NAME --gameDir DIR, it holds the local player and the other players, reads lines from
// standard input (a "/" line is a client command, one ending in a tab asks for its suggestions), and after each line
// runs the queued tasks and draws a frame: the display name and name tag of each player, and the open screen into a
// PNG under <gameDir>/screenshots.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.yggdrasil.ProfileResult;
import com.mojang.brigadier.CommandDispatcher;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public class class_310 {
    private static class_310 instance;
    /** The local player, also the camera entity. */
    public class_1657 field_1724;
    final class_327 textRenderer = new class_327();
    private final List<class_1657> players = new ArrayList<>();
    /**
     * Answers only for the joined players and gives null for any other uuid, whereas Minecraft's
     * session service looks the profile up on the session server over the network.
     */
    private final MinecraftSessionService sessionService = (id, requireSecure) -> players.stream()
            .filter(player -> player.method_5667().equals(id)).findFirst().map(player -> new ProfileResult(player.method_7334())).orElse(null);
    private final class_1060 textureManager = new class_1060();
    private final class_1071 skinProvider = new class_1071();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final class_922<class_1657, class_10017> playerRenderer = new class_922<>();
    private final Path gameDir;
    private class_437 screen;
    private int screenshots;

    private class_310(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Queues a task for the client thread. */
    public void execute(Runnable task) {
        // Always queues, so the task runs only after the current input line is handled; Minecraft
        // runs it at once when called on the client thread outside another task.
        tasks.add(task);
    }

    /** Opens a screen, or closes the open one with null. */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        // Opens at a fixed 854 x 480, not at the window's scaled size as in Minecraft.
        if (screen != null) screen.method_25423(this, 854, 480);
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1071 method_1582() {
        return skinProvider;
    }

    /** The camera entity. */
    public class_1297 method_1560() {
        // Always the local player, whereas Minecraft's camera entity can be another entity, as
        // when spectating.
        return field_1724;
    }

    public static void main(String[] args) throws IOException {
        List<String> arguments = List.of(args);
        String username = arguments.get(arguments.indexOf("--username") + 1);
        int playersAt = arguments.indexOf("--players");
        int gameDirAt = arguments.indexOf("--gameDir");
        class_310 client = new class_310(Path.of(gameDirAt < 0 ? "." : arguments.get(gameDirAt + 1)));
        instance = client;
        client.field_1724 = client.join(username);
        if (playersAt >= 0) for (String name : arguments.get(playersAt + 1).split(",")) client.join(name.trim());
        FabricClientCommandSource source = new FabricClientCommandSource() {
            public void sendFeedback(class_2561 message) {
                System.out.println(message.getString());
            }

            public void sendError(class_2561 message) {
                System.out.println("[error] " + message.getString());
            }
        };
        for (ClientCommandRegistrationCallback listener : ClientCommandRegistrationCallback.EVENT.listeners()) {
            listener.register(client.dispatcher, new class_7157());
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.startsWith("/") && line.endsWith("\t")) {
                System.out.println("Suggestions: " + String.join(", ", client.suggest(line.substring(1, line.length() - 1), source)));
            } else if (line.startsWith("/")) {
                try {
                    client.dispatcher.execute(line.substring(1), source);
                } catch (Exception e) {
                    source.sendError(class_2561.method_43470(e.getMessage()));
                }
            } else if (!line.isEmpty()) {
                System.out.println("<" + username + "> " + line);
            }
            for (Runnable task; (task = client.tasks.poll()) != null; ) task.run();
            client.frame();
        }
    }

    private class_1657 join(String name) {
        class_1657 player = new class_1657(new GameProfile(class_4844.method_43344(name), name));
        players.add(player);
        return player;
    }

    private List<String> suggest(String command, FabricClientCommandSource source) {
        try {
            return dispatcher.getCompletionSuggestions(command, source).list();
        } catch (Exception e) {
            return List.of();
        }
    }

    private void frame() throws IOException {
        for (class_1657 player : players) {
            class_11659 queue = new class_11659();
            playerRenderer.render(player, new class_10017(), queue);
            System.out.println(player.method_7334().name() + ": display name '" + player.method_5476().getString() + "', "
                    + (queue.nameTags.isEmpty() ? "no name tag" : "name tag '" + queue.nameTags.get(0).getString() + "'"));
        }
        if (screen == null) return;
        BufferedImage image = new BufferedImage(screen.field_22789, screen.field_22790, BufferedImage.TYPE_INT_ARGB);
        screen.method_25394(new class_332(image, textureManager), 0, 0, 0f);
        // Numbered by frame, screenshot-001.png upward, where Minecraft names a screenshot by the
        // time it was taken.
        Path file = gameDir.resolve("screenshots").resolve(String.format("screenshot-%03d.png", ++screenshots));
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
        System.out.println("Saved screenshot as " + file.toAbsolutePath().normalize());
    }
}
