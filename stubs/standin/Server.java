// Stand-in for the Minecraft server, not part of the plug-in: it loads the plug-in that plugin.yml
// names, hands commands and events to it, and reads typed lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public static final List<Player> online = new ArrayList<>();
    public static final Sender.Console console = new Sender.Console();
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    public static final List<Listener> listeners = new ArrayList<>();
    public static final PluginManager pluginManager = (listener, plugin) -> listeners.add(listener);

    /**
     * Lines: join NAME [op], quit NAME, NAME /LINE, console /LINE, NAME TEXT. End of input stops.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        JavaPlugin plugin = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line(line);
        }
        plugin.onDisable();
    }

    /**
     * Forgets the players, commands and listeners of an earlier start, then loads and enables the
     * plug-in.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin start() throws Exception {
        online.clear();
        commands.clear();
        listeners.clear();
        console.received.clear();
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for (String name : ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet()) {
            commands.put(name.toLowerCase(), new PluginCommand(name));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public static void line(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Player p = player(words[0]);
        if (words[0].equals("join")) {
            String[] join = rest.split(" ");
            online.add(new Sender.Online(join[0], join.length > 1 && join[1].equals("op")));
        } else if (words[0].equals("quit")) {
            fire(new PlayerQuitEvent(player(rest)));
            online.remove(player(rest));
        } else if (words[0].equals("console")) {
            dispatch(console, rest.replaceFirst("^/", ""));
        } else if (p == null) {
            System.out.println("Not online: " + words[0]);
        } else if (rest.startsWith("/")) {
            dispatch(p, rest.substring(1));
        } else {
            // The chat event fires on the calling thread here, while the real server fires it
            // asynchronously for player chat.
            AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(p, rest);
            fire(chat);
            if (!chat.isCancelled()) {
                for (Player all : online) {
                    // Sends the default text to every online player; the real event's format and
                    // recipient set, which listeners can change, do not exist here.
                    all.sendMessage("<" + p.getDisplayName() + "> " + rest);
                }
            }
        }
    }

    public static Player player(String name) {
        for (Player p : online) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * The first word names the command, the rest are its args.
     */
    public static boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        // The real PluginCommand also tests the command's permission and sends its usage text on a
        // false result; here the executor's answer is returned as is.
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Hands the event to each @EventHandler method that takes its type.
     */
    static void fire(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method m : listener.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                    m.invoke(listener, event);
                }
            }
        }
    }
}
