// Stand-in for the Minecraft server's API, not part of the plug-in: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getDisplayName();

    boolean hasPermission(String permission);
}
