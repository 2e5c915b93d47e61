/*
 * Entry point of the plugin. When enabled it stores itself in a static field, attaches the
 * /support executor and registers the chat and quit listener.
 */
package de.bratavel.support;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Support extends JavaPlugin {
    public static Support m;
    public static String Prefix = "§7[§eSupport Chat§7]";

    @Override
    public void onEnable() {
        m = this;
        Bukkit.getConsoleSender().sendMessage("Support Chat by MaxMuster for network.example Activate!");
        // getCommand returns null if the plugin's descriptor does not declare "support".
        getCommand("support").setExecutor(new Chat());
        Bukkit.getPluginManager().registerEvents(new Events(), this);
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("Support Chat by MaxMuster for network.example Deactivated!");
    }
}
