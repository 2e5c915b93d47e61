// Stand-in for the Minecraft server's API, not part of the plug-in: only what the plug-in calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
