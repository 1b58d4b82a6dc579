/*
 * Drives the plug-in end to end through the stub server: each test loads it from target/classes
 * into a fresh temporary data folder, dispatches command lines as a player or the console, and
 * checks the captured standard output. Chat messages and the console commands the plug-in
 * dispatches both land in that output. Cooldowns are read straight from cooldowns.yml, keyed by
 * UUID and reward type, and a restart is simulated by calling start again over the same folder.
 */
package p.nearecompensas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubserver.StubServer;

class NeaRecompensasTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000;

    /**
     * JUnit gives each test a new empty folder, so cooldowns.yml starts absent and tests cannot
     * see each other's claims.
     */
    @TempDir
    File dataFolder;

    private final Player steve = new Player("Steve");

    /** Starts the plug-in from the built classes, as the server stand-in starts it from its jar. */
    private void start() throws Exception {
        // Each call creates a new plug-in instance over the same data folder and replaces the
        // registered command entries.
        StubServer.load(new File("target/classes"), dataFolder);
    }

    /** Runs the command line as the sender and gives what was printed: messages and dispatched commands. */
    private String run(CommandSender sender, String commandLine) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Both sender messages and dispatched commands are printed to System.out, so swapping it
        // captures both; the finally restores it even if the command throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Bukkit.dispatchCommand(sender, commandLine);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private long stored(Player player, String type) {
        // A missing file, section or key reads as 0.
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "cooldowns.yml"))
                .getLong(player.getUniqueId() + "." + type);
    }

    /** Writes cooldowns.yml as if Steve had claimed the daily reward at the given time. */
    private void claimedAt(long time) throws Exception {
        // Replaces the whole file, so any earlier claims of other types are dropped.
        Files.writeString(new File(dataFolder, "cooldowns.yml").toPath(), steve.getUniqueId() + ":\n  diaria: " + time + "\n");
    }

    @Test
    void startLogsAndTakesItsCommand() throws Exception {
        StringBuilder logged = new StringBuilder();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.append(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger logger = Logger.getLogger("NeaRecompensas");
        logger.addHandler(handler);
        start();
        logger.removeHandler(handler);
        // Exact equality shows the plug-in logs just this one message while starting.
        assertEquals("¡TuPlugin ha sido habilitado!", logged.toString());
        assertTrue(Bukkit.commands.get("nearecompensas").getExecutor() instanceof NeaRecompensas);
    }

    @Test
    void dailyClaimGivesOneMiticaKeyAndSavesTheTime() throws Exception {
        start();
        long before = System.currentTimeMillis();
        String printed = run(steve, "nearecompensas diaria");
        assertTrue(printed.contains("[Steve] §a + §x§f§b§e§4§8§1 1 Mitica"));
        assertTrue(printed.contains("console issued server command: /excellentcrates key give Steve mitica 1"));
        // The time is taken before the claim, so a saved claim time cannot be smaller.
        assertTrue(stored(steve, "diaria") >= before);
    }

    @Test
    void weeklyClaimGivesVoteAndMiticaKeys() throws Exception {
        start();
        String printed = run(steve, "nearecompensas semanal");
        assertTrue(printed.contains("2 Vote") && printed.contains("1 Mitica"));
        // The trailing newline keeps the amount from matching a longer number such as 20.
        assertTrue(printed.contains("key give Steve vote 2\n") && printed.contains("key give Steve mitica 1\n"));
        assertTrue(stored(steve, "semanal") > 0);
    }

    @Test
    void monthlyClaimGivesVoteMiticaAndNeaKeys() throws Exception {
        start();
        String printed = run(steve, "nearecompensas mensual");
        assertTrue(printed.contains("3 Vote") && printed.contains("2 Mitica") && printed.contains("1 Nea"));
        assertTrue(printed.contains("key give Steve vote 3\n") && printed.contains("key give Steve mitica 2\n")
                && printed.contains("key give Steve nea 1\n"));
        assertTrue(stored(steve, "mensual") > 0);
    }

    @Test
    void earlyClaimShowsTimeLeftAndGivesNoKey() throws Exception {
        start();
        run(steve, "nearecompensas diaria");
        long claimed = stored(steve, "diaria");
        String printed = run(steve, "nearecompensas diaria");
        // The claim was moments ago, so just under 24 hours remain, which shows as 23 whole hours.
        assertTrue(printed.contains("23 horas") && printed.contains("↪ diaria"));
        assertFalse(printed.contains("key give") || printed.contains("ʜᴀꜱ ʀᴇᴄʟᴀᴍᴀᴅᴏ"));
        assertEquals(claimed, stored(steve, "diaria"));
    }

    @Test
    void cooldownsLastAcrossARestart() throws Exception {
        start();
        run(steve, "nearecompensas diaria");
        start();
        assertFalse(run(steve, "nearecompensas diaria").contains("key give"));

        // One millisecond more than a day ago, so the cooldown has just run out.
        claimedAt(System.currentTimeMillis() - DAY - 1);
        start();
        assertTrue(run(steve, "nearecompensas diaria").contains("key give Steve mitica 1"));
    }

    @Test
    void misuseShowsTheUsage() throws Exception {
        start();
        String usage = "/nearecompensas <diaria|semanal|mensual>";
        // The console is not a Player and is refused, so dispatchCommand prints the usage with the
        // label put in for <command>.
        assertTrue(run(Bukkit.getConsoleSender(), "nearecompensas diaria").contains("[console] " + usage));
        assertTrue(run(steve, "nearecompensas").contains("[Steve] " + usage));
        assertTrue(run(steve, "nearecompensas diaria semanal").contains("[Steve] " + usage));
    }

    @Test
    void timeLeftIsShownInItsLargestWholeUnit() throws Exception {
        // A day minus 330,000 ms ago leaves 330 s, 5.5 minutes, shown truncated as 5.
        claimedAt(System.currentTimeMillis() - DAY + 330000);
        start();
        assertTrue(run(steve, "nearecompensas diaria").contains(" 5 minutos"));
        // A day minus 30,900 ms ago leaves 30.9 s, shown truncated as 30.
        claimedAt(System.currentTimeMillis() - DAY + 30900);
        start();
        assertTrue(run(steve, "nearecompensas diaria").contains(" 30 segundos"));
    }

    @Test
    void typeIsLowerCasedAndAnUnknownTypeGivesNothing() throws Exception {
        start();
        run(steve, "nearecompensas diaria");
        // Diaria is lower-cased to diaria, which is still cooling down, so no key is given.
        assertFalse(run(steve, "nearecompensas Diaria").contains("key give"));

        String printed = run(steve, "nearecompensas semana");
        assertTrue(printed.contains("[Steve] /nearecompensas <diaria|semanal|mensual>"));
        // Nothing is saved for an unknown type, so the lookup gives 0.
        assertEquals(0, stored(steve, "semana"));
    }
}
