// Stand-in for the Minecraft server's players and console, not part of the plug-in.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Keeps every message it receives, for tests to read, and prints it as NAME: message.
 */
public class Sender implements CommandSender {
    public final List<String> received = new ArrayList<>();
    private final String name;
    private final boolean op;

    Sender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * A permission that no plugin.yml declares belongs to operators.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        received.add(message);
        System.out.println(name + ": " + message);
    }

    static class Online extends Sender implements Player {
        Online(String name, boolean op) {
            super(name, op);
        }
    }

    public static class Console extends Sender implements ConsoleCommandSender {
        Console() {
            super("CONSOLE", true);
        }
    }
}
