/*
 * Routes private support messages and cleans up on logout. A chat line from a paired player that
 * starts with "@sup " or "@s " loses that prefix, goes only to the player and their partner, and
 * is kept out of public chat. On quit the player's pair is ended or they are taken off the queue.
 */
package de.bratavel.support;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

    @EventHandler
    public void on(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        String msg = e.getMessage();
        if (Methoden.isInSupport(p)) {
            if (e.getMessage().startsWith("@sup ")) {
                // The message starts with the prefix, so replaceFirst strips just that leading
                // text. For example, "@s hi" becomes "hi".
                msg = msg.replaceFirst("@sup ", "");
                Methoden.sendNachricht(p, msg);
                // Cancelling the event keeps the text out of public chat, so only the pair sees
                // it.
                e.setCancelled(true);
                return;
            } else if (e.getMessage().startsWith("@s ")) {
                msg = msg.replaceFirst("@s ", "");
                Methoden.sendNachricht(p, msg);
                e.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (Methoden.isInSupport(p)) {
            Methoden.leave(p);
        } else if (Methoden.isinWarteschlange(p)){
            Methoden.warteschlange.remove(p);
        }
    }
}
