/*
 * Handles the /support command for players only and branches on the argument count and the first
 * argument. Ordinary players join or leave the waiting list. Holders of the support permission
 * list, accept, deny or take the next queued request. All of this reads and changes the shared
 * waiting list and the supporter-to-requester map kept as static fields in Methoden, so a pair is
 * stored once, keyed by the supporter. Unknown input is sent back through the server as "support
 * help".
 */
package de.bratavel.support;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Chat implements CommandExecutor {
    public static String noPerms = " §cDazu hast du keine Rechte";
    public static Support m;

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
        if (cmd.getName().equalsIgnoreCase("support")) {
            // Consoles and command blocks are refused here because every branch below needs a
            // Player for the queue and map lookups.
            if (!(sender instanceof Player)) {
                sender.sendMessage(Support.Prefix + " §4DU musst ein SPieler sein!");
                return true;
            }
            Player p = (Player) sender;
            // With no arguments a player asks for help. Supporters are turned away because they
            // serve requests and do not make them. The queue is checked before the pair map, so a
            // queued player gets the waiting-list message.
            if (args.length == 0) {
                if(Methoden.hasPermissions(p)) {
                    p.sendMessage(Support.Prefix + " §cAls §bHelfer §ckannst du keine Support Anfrage senden!");
                } else {
                        if (Methoden.isinWarteschlange(p)){
                            p.sendMessage(Support.Prefix + " §cDu bist bereits in der Warteschleife");
                        } else if (Methoden.isInSupport(p)) {
                            p.sendMessage(Support.Prefix + " §7Du wirst bereits Supportet");
                        } else {
                            Methoden.addWarteschlange(p);
                            p.sendMessage(Support.Prefix + " §7Deine Support Anfrage wurde Abgesendet ein \n §bHelfer §7wird sich nun um dich kümmern!");
                        }
                    }
                } else if (args.length == 1) {
                if (args[0].equalsIgnoreCase("leave")){
                    // isInSupport is true for either side of a pair, so either side ends it here.
                    // The partner is told before the entry is removed, because getPartner needs
                    // that entry.
                    if (Methoden.isInSupport(p)) {
                        Methoden.getPartner(p).sendMessage(Support.Prefix + " §7Dein Partner hat den Support-Chat Verlassen");
                        // remove(p) clears the entry when p is the supporter (the key).
                        // values().remove(p) clears the entry whose value is p when p is the
                        // requester. Together they end the pair whichever side leaves.
                        Methoden.support.remove(p);
                        Methoden.support.values().remove(p);
                    } else if(Methoden.isinWarteschlange(p)) {
                        Methoden.warteschlange.remove(p);
                        p.sendMessage(Support.Prefix + " §cDu hast die Warteschlange §cVerlassen!");
                    } else if (Methoden.hasPermissions(p)){
                        p.sendMessage(Support.Prefix + " §cDu Suportest im Moment keinen Spieler!");
                    } else {
                        p.sendMessage(Support.Prefix + " §7Du bist nicht in der Warteschlange");
                    }
                } else if (args[0].equalsIgnoreCase("list")) {
                    if (!Methoden.hasPermissions(p)) {
                        p.sendMessage(noPerms);
                        return true;
                    }
                    Methoden.sendList(p);
                } else if (args[0].equalsIgnoreCase("next")){
                    if (!Methoden.hasPermissions(p)){
                        p.sendMessage(noPerms);
                        return true;
                    }
                    // The map is keyed by supporter, so a second accept would replace the first
                    // requester through put. This guard keeps one pair per supporter.
                    if(Methoden.isInSupport(p)){
                        p.sendMessage("§cDu Supportest beriets einen Spieler!");
                        return true;
                    }
                    // When no online player is queued, acceptRandom matches nobody and sends no
                    // message at all.
                    Methoden.acceptRandom(p);
                } else if (args[0].equalsIgnoreCase("help")) {
                    if (Methoden.hasPermissions(p)) {
                        p.sendMessage(Support.Prefix + "          §7 By: MaxMuster SupportChat Plugin version: 1.0.0");
                        p.sendMessage(Support.Prefix + " §7/Support leave um den Aktuellen Helfer Chat zu verlassen!");
                        p.sendMessage(Support.Prefix + " §7/Support deny <Spieler> um die Support Anfrage §4Abzulehnen!");
                        p.sendMessage(Support.Prefix + " §7/Support accept <Spieler> um die Support Anfrage §aAnzunehmen!");
                        p.sendMessage(Support.Prefix + " §7/Support list um die Aktuellen Support Anfragen auf zu listen!");
                        p.sendMessage(Support.Prefix + " §7/Support next um die nächste Anfrage Anzunehmen!");
                    } else {
                        p.sendMessage(Support.Prefix + " §7/Support um einen §bHelfer zu rufen!");
                        p.sendMessage(Support.Prefix + " §7/Support leave um den Aktuellen Helfer Chat zu §cverlassen!");
                    }
                } else {
                    // An unknown single argument is re-run as "support help". This calls the
                    // command again with args ["help"], which prints the text for the sender's
                    // role.
                    Bukkit.dispatchCommand(p, "support help");
                }
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase("accept")) {
                    if (!Methoden.hasPermissions(p)){
                        p.sendMessage(noPerms);
                        return true;
                    }
                    if(Methoden.isInSupport(p)){
                        p.sendMessage("§cDu Supportest beriets einen Spieler!");
                        return true;
                    }
                    // Bukkit.getPlayer returns null when no online player matches the given name,
                    // so offline targets stop here.
                    Player a = Bukkit.getPlayer(args[1]);
                    if (a == null) {
                        p.sendMessage(Support.Prefix + " §cDer Angegebene Spieler ist Offline");
                        return true;
                    }
                    if (Methoden.isInSupport(a)) {
                        p.sendMessage(Support.Prefix + " §cDer Angegebene Spieler ist bereits in einem Support Chat!");
                    }
                    // Only queued players can be accepted or denied. A player already paired has
                    // left the queue in addSupport, so this check also stops them.
                    if (!(Methoden.isinWarteschlange(a))) {
                        p.sendMessage(Support.Prefix + " §cDer Angegebene Spieler ist nicht in der Warteschlange");
                        return true;
                    }
                    // addSupport takes a off the queue and stores p→a. After that, isInSupport is
                    // true for both players and isinWarteschlange is false for a.
                    Methoden.addSupport(p, a);
                    a.sendMessage(Support.Prefix + " §aDeine Support Anfrage wurde Angenommen von " + p.getName());
                    p.sendMessage(Support.Prefix + " §aDu bist nun mit " + a.getName() + " in einem Support Chat");
                } else if (args[0].equalsIgnoreCase("deny")) {
                    if (!Methoden.hasPermissions(p)) {
                        p.sendMessage(noPerms);
                        return true;
                    }
                    Player a = Bukkit.getPlayer(args[1]);
                    if (a == null) {
                        p.sendMessage(Support.Prefix + " §cDer Angegebene Spieler ist Offline");
                        return true;
                    }
                    if (Methoden.isInSupport(a)) {
                        p.sendMessage(Support.Prefix + " §cDer Angegebene Spieler ist bereits in einem Support Chat!");
                    }
                    if (!(Methoden.isinWarteschlange(a))) {
                        p.sendMessage(Support.Prefix + " §cDer Angegebene Spieler ist nicht in der Warteschlange");
                        return true;
                    }
                    // Denying only takes a off the queue. No pair is made, and a can ask again
                    // with /support.
                    Methoden.denySupport(a);
                    a.sendMessage(Support.Prefix + " §cDeine Support Anfrage wurde Abgelehnt");
                    p.sendMessage(Support.Prefix + " §cDu hast die Support Anfrage von " + a.getName() + " Abgelehnt!");
                } else {
                    Bukkit.dispatchCommand(p, "support help");
                }
            } else {
                    // Three or more arguments fall back to the help text.
                    Bukkit.dispatchCommand(p, "support help");
                }
            }
            // Returning true stops Bukkit from printing the command's usage text, which it does
            // when an executor returns false.
            return true;
        }
    /**
     * Returns the instance stored in onEnable. It is null until the plugin has been enabled.
     */
    public static Support getInstance() { return Support.m; }
    }
