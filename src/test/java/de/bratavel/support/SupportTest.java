package de.bratavel.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Sender;
import standin.Server;

/**
 * Drives the plug-in as the stand-in server's start does: plugin.yml, onEnable, then typed lines.
 */
class SupportTest {
    /**
     * Most replies start with this prefix; the no-rights reply and the already-supporting reply
     * checked below do not.
     */
    static final String P = Support.Prefix;
    JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        // The queue and the pairings are static, so without this clearing one test's requests and
        // pairs would still be there in the next.
        Methoden.warteschlange.clear();
        Methoden.support.clear();
        plugin = Server.start();
        // Join order fixes the online list as Anna, Ben, Cleo, which the next-command test relies
        // on.
        run("join Anna", "join Ben op", "join Cleo");
    }

    static void run(String... lines) throws Exception {
        for (String line : lines) {
            Server.line(line);
        }
    }

    static List<String> received(String name) {
        // Returns the live list, so clearing it resets what later checks see; a name that is not
        // online ends in a NullPointerException.
        return ((Sender) Bukkit.getPlayer(name)).received;
    }

    static void told(String name, String message) {
        List<String> got = received(name);
        assertEquals(message, got.get(got.size() - 1));
    }

    static void paired(String helper, String player) {
        // Map equality means exactly one pair exists, with the helper as key and the player as
        // value.
        assertEquals(Map.of(Bukkit.getPlayer(helper), Bukkit.getPlayer(player)), Methoden.support);
    }

    @Test
    void enableBindsSupportRegistersEventsAndDisable() {
        assertEquals(List.of("Support Chat by MaxMuster for network.example Activate!"), Server.console.received);
        // The console's support command returns true, so the executor was bound, and its reply
        // lands at console index 1.
        assertTrue(Bukkit.dispatchCommand(Server.console, "support"));
        assertInstanceOf(Events.class, Server.listeners.get(0));
        assertSame(plugin, Chat.getInstance());
        plugin.onDisable();
        // Index 2, because the enable line is at 0 and the console command's reply is at 1.
        assertEquals("Support Chat by MaxMuster for network.example Deactivated!", Server.console.received.get(2));
    }

    @Test
    void askForHelp() throws Exception {
        run("Anna /support");
        told("Anna", P + " §7Deine Support Anfrage wurde Abgesendet ein \n §bHelfer §7wird sich nun um dich kümmern!");
        assertEquals(List.of(Bukkit.getPlayer("Anna")), Methoden.warteschlange);
        run("Anna /support");
        told("Anna", P + " §cDu bist bereits in der Warteschleife");
        // Accepting takes Anna out of the queue and pairs her, so a further request gets a
        // different refusal from the queued one.
        run("Ben /support accept Anna", "Anna /support");
        told("Anna", P + " §7Du wirst bereits Supportet");
        assertTrue(Methoden.warteschlange.isEmpty());
        run("Ben /support");
        told("Ben", P + " §cAls §bHelfer §ckannst du keine Support Anfrage senden!");
        run("console /support");
        // Index 1, because index 0 still holds the enable line.
        assertEquals(P + " §4DU musst ein SPieler sein!", Server.console.received.get(1));
    }

    @Test
    void listNewestFirstAndHelperOnly() throws Exception {
        run("Ben /support list");
        // With an empty queue the list is a header followed by a notice, sent as two messages.
        assertEquals(List.of(P + " §aHier die Anfragen der Spieler", P + " §cEs gibt zurzeit keine Support Anfragen!"), received("Ben"));
        run("Anna /support", "Cleo /support", "Ben /support list");
        // Anna asked before Cleo, yet Cleo is listed first: newest first, names joined by comma
        // and space.
        told("Ben", P + " §b Cleo, Anna");
        // Anna is not an operator, so every helper subcommand gets the unprefixed refusal and the
        // queue keeps both requests.
        for (String sub : List.of("list", "next", "accept Cleo", "deny Cleo")) {
            run("Anna /support " + sub);
            told("Anna", " §cDazu hast du keine Rechte");
        }
        assertEquals(2, Methoden.warteschlange.size());
    }

    @Test
    void nextTakesFirstQueuedInOnlineOrder() throws Exception {
        run("Ben /support next");
        // With nobody queued, next sends the helper nothing at all.
        assertTrue(received("Ben").isEmpty());
        // Cleo queued before Anna, but next picks Anna because she is first among online players,
        // not first in the queue.
        run("Cleo /support", "Anna /support", "Ben /support next");
        told("Anna", P + " §aDeine Support Anfrage wurde Angenommen von Ben");
        told("Ben", P + " §aDu bist nun mit Anna in einem Support Chat");
        paired("Ben", "Anna");
        // A helper who is already paired is refused and keeps the same partner.
        run("Ben /support next");
        told("Ben", "§cDu Supportest beriets einen Spieler!");
        paired("Ben", "Anna");
    }

    @Test
    void acceptPairsWithNamedPlayer() throws Exception {
        run("Anna /support", "Cleo /support", "Ben /support accept Zed");
        told("Ben", P + " §cDer Angegebene Spieler ist Offline");
        run("join Dora", "Ben /support accept Dora");
        told("Ben", P + " §cDer Angegebene Spieler ist nicht in der Warteschlange");
        run("Ben /support accept Cleo");
        told("Cleo", P + " §aDeine Support Anfrage wurde Angenommen von Ben");
        told("Ben", P + " §aDu bist nun mit Cleo in einem Support Chat");
        paired("Ben", "Cleo");
        // Accepting while already paired is refused, and Anna stays queued.
        run("Ben /support accept Anna");
        told("Ben", "§cDu Supportest beriets einen Spieler!");
        paired("Ben", "Cleo");
        assertEquals(List.of(Bukkit.getPlayer("Anna")), Methoden.warteschlange);
    }

    @Test
    void denyTakesOutOfQueue() throws Exception {
        run("Anna /support", "Ben /support deny Anna");
        told("Anna", P + " §cDeine Support Anfrage wurde Abgelehnt");
        told("Ben", P + " §cDu hast die Support Anfrage von Anna Abgelehnt!");
        assertTrue(Methoden.warteschlange.isEmpty());
        assertTrue(Methoden.support.isEmpty());
        run("Ben /support deny Zed");
        told("Ben", P + " §cDer Angegebene Spieler ist Offline");
        run("Ben /support deny Anna");
        told("Ben", P + " §cDer Angegebene Spieler ist nicht in der Warteschlange");
    }

    @Test
    void privateChatReachesBothSidesOnly() throws Exception {
        // Both @sup and @s reach the partner; Anna's list already holds two replies and Ben's one,
        // hence the sublists from 2 and from 1.
        run("Anna /support", "Ben /support accept Anna", "Anna @sup Danke", "Ben @s Gern");
        List<String> both = List.of(P + "§aAnna §8» §b Danke", P + "§aBen §8» §b Gern");
        assertEquals(both, received("Anna").subList(2, 4));
        assertEquals(both, received("Ben").subList(1, 3));
        // Cleo sees nothing, so the plug-in cancelled both chat events before the broadcast.
        assertTrue(received("Cleo").isEmpty());
        // Chat without a support marker, and @s from someone unpaired, reaches all three players
        // as normal chat.
        run("Anna Hallo", "Cleo @s hi");
        for (String name : List.of("Anna", "Ben", "Cleo")) {
            assertEquals(List.of("<Anna> Hallo", "<Cleo> @s hi"), received(name).subList(received(name).size() - 2, received(name).size()));
        }
    }

    @Test
    void leaveEndsQueueOrChatFromEitherSide() throws Exception {
        run("Anna /support", "Anna /support leave");
        told("Anna", P + " §cDu hast die Warteschlange §cVerlassen!");
        assertTrue(Methoden.warteschlange.isEmpty());
        // A leave from the player's side ends the pairing and tells the helper; below, a leave
        // from the helper's side tells the player.
        run("Anna /support", "Ben /support accept Anna", "Anna /support leave");
        told("Ben", P + " §7Dein Partner hat den Support-Chat Verlassen");
        assertTrue(Methoden.support.isEmpty());
        run("Cleo /support", "Ben /support accept Cleo", "Ben /support leave");
        told("Cleo", P + " §7Dein Partner hat den Support-Chat Verlassen");
        assertTrue(Methoden.support.isEmpty());
        run("Ben /support leave", "Anna /support leave");
        told("Ben", P + " §cDu Suportest im Moment keinen Spieler!");
        told("Anna", P + " §7Du bist nicht in der Warteschlange");
    }

    @Test
    void quitEndsQueueOrChatFromEitherSide() throws Exception {
        run("Anna /support", "quit Anna");
        assertTrue(Methoden.warteschlange.isEmpty());
        run("Cleo /support", "Ben /support accept Cleo", "quit Cleo");
        told("Ben", P + "Dein Ansprechpartner hat den Server §cVerlassen!");
        assertTrue(Methoden.support.isEmpty());
        // Cleo rejoins as a new Sender object; this time the helper quits and the player is told.
        run("join Cleo", "Cleo /support", "Ben /support accept Cleo", "quit Ben");
        told("Cleo", P + "Dein Ansprechpartner hat den Server §cVerlassen!");
        assertTrue(Methoden.support.isEmpty());
    }

    @Test
    void helpForHelperAndPlayerAlsoOnWrongInput() throws Exception {
        run("Ben /support help", "Anna /support help");
        List<String> helper = List.copyOf(received("Ben"));
        List<String> player = List.copyOf(received("Anna"));
        assertEquals(6, helper.size());
        assertEquals(P + "          §7 By: MaxMuster SupportChat Plugin version: 1.0.0", helper.get(0));
        assertEquals(List.of(P + " §7/Support um einen §bHelfer zu rufen!", P + " §7/Support leave um den Aktuellen Helfer Chat zu §cverlassen!"), player);
        // An unknown word, accept without a name, and two or three words all get the same help as
        // help itself; clearing first makes the comparison exact.
        for (String wrong : List.of("foo", "accept", "foo bar", "a b c")) {
            received("Ben").clear();
            received("Anna").clear();
            run("Ben /support " + wrong, "Anna /support " + wrong);
            assertEquals(helper, received("Ben"));
            assertEquals(player, received("Anna"));
        }
    }
}
