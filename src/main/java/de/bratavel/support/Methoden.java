/*
 * Holds the shared state for the plugin and the helpers that read and change it. The state is a
 * waiting list of players asking for help and a map from each supporter to the requester they are
 * serving. Chat and Events use only these helpers and fields. A player counts as paired if they
 * appear as either a key or a value. Who counts as a supporter is set by the "permissions.support"
 * permission.
 */
package de.bratavel.support;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Methoden {
    /**
     * Queued requesters in the order they asked. addWarteschlange skips players already present.
     */
    public static ArrayList<Player> warteschlange = new ArrayList<Player>();
    /**
     * The key is the supporter and the value is the requester. Each pair is one entry, so the
     * requester's side is found by searching the values.
     */
    public static ConcurrentHashMap<Player,Player> support = new ConcurrentHashMap<Player, Player>();


    public static boolean isInSupport(Player p) {
        if (support.containsKey(p) || support.containsValue(p)) {
            return true;
        }
        return false;
    }

    public static boolean hasPermissions(Player p) {
        // This permission node alone decides the supporter role in every command branch.
        if (p.hasPermission("permissions.support")) {
            return true;
        }
        return false;
    }

    public static void leaveSupport(Player p) {
        getPartner(p).sendMessage(Support.Prefix + " §7Dein Partner hat den Support-Chat Verlassen");
        if (isInSupport(p)) {
            support.remove(p);
        } else if (isInSupport(getPartner(p))) {
            support.remove(p);
        }
    }

    public static boolean isinWarteschlange(Player p) {
        if (warteschlange.contains(p)){
            return true;
        }
        return false;
    }

    public static void addWarteschlange(Player p) {
        if (!warteschlange.contains(p)){
            warteschlange.add(p);
        }
    }

    public static void removeWarteschlange(Player p) {

        p.sendMessage(Support.Prefix + " §cDu hast die Warteschleife Verlassen!");
    }

    public static void addSupport(Player supporter, Player a) {
        if (isinWarteschlange(a)){
            warteschlange.remove(a);
        }
        // put replaces any earlier requester for the same supporter. That is why Chat checks
        // isInSupport before it calls this.
        support.put(supporter, a);
    }

    public static void leave(Player p) {
        // The partner is told before the entry is removed, because getPartner needs the entry to
        // find them. Both removals clear the pair whether p is the key or the value.
        if (isInSupport(p)) {
            getPartner(p).sendMessage(Support.Prefix + "Dein Ansprechpartner hat den Server §cVerlassen!");
            support.remove(p);
            support.values().remove(p);
        } else if (isInSupport(getPartner(p))) {
            getPartner(p).sendMessage(Support.Prefix + "Dein Ansprechpartner hat den Server §cVerlassen!");
            support.remove(p);
        }
    }

    public static void sendList(Player p){
        p.sendMessage(Support.Prefix + " §aHier die Anfragen der Spieler");
        if (warteschlange.isEmpty()) {
            p.sendMessage(Support.Prefix + " §cEs gibt zurzeit keine Support Anfragen!");
        } else {
            String listall = "";
            for (Player a : warteschlange) {
                // Each name is put in front of the rest, so the list comes out in reverse. For a
                // queue [A, B] the string goes ", A", then ", B, A", and prints "B, A".
                listall = ", " + a.getName() + listall;
            }
            // The non-empty branch always leaves a leading ", ", and substring(2) drops it.
            listall = listall.substring(2);
            p.sendMessage(Support.Prefix + " §b " + listall);
        }
    }
    public static void acceptRandom(Player p) {
        // Takes the first queued player in the order of the online-player collection. The break
        // stops after one match, so only one pair is made.
        for (Player all : Bukkit.getOnlinePlayers()) {
            if (isinWarteschlange(all)){
                addSupport(p, all);
                all.sendMessage(Support.Prefix + " §aDeine Support Anfrage wurde Angenommen von " + p.getName());
                p.sendMessage(Support.Prefix + " §aDu bist nun mit " + all.getName() + " in einem Support Chat");
                break;
            }
        }
    }

    public static Player getPartner(Player p) {
        if (support.containsKey(p)) {
            return support.get(p);
        }
        if (support.containsValue(p)) {
            // A requester is found by scanning online players for a key whose value is p, compared
            // by reference. The result is null if there is no such online supporter.
            for (Player all : Bukkit.getOnlinePlayers()) {
                 if (support.containsKey(all)){
                     if (support.get(all) == p){
                         return all;
                     }
                 }
            }
        }
        return null;
    }

    public static void denySupport(Player a){
        if (isinWarteschlange(a)) {
            warteschlange.remove(a);
        }
    }

    public static void sendNachricht(Player p, String txt) {
        // The sender also gets the line, so both sides see the same text in the support chat.
        Methoden.getPartner(p).sendMessage(Support.Prefix +  "§a" + p.getDisplayName() + " §8» §b " + txt);
        p.sendMessage(Support.Prefix +  "§a" + p.getDisplayName() + " §8» §b " + txt);
    }
}
