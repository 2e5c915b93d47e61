// Stand-in for the Minecraft server's API, not part of the plug-in: only what the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import standin.Server;

public final class Bukkit {
    /**
     * Only exact, case-insensitive names match here; Bukkit also matches the start of an online
     * name.
     */
    public static Player getPlayer(String name) {
        return Server.player(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return Server.online;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return Server.console;
    }

    public static PluginManager getPluginManager() {
        return Server.pluginManager;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return Server.dispatch(sender, commandLine);
    }
}
