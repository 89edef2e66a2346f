/*
 * Runs the plug-in end to end and checks what players and the console are sent. Each test writes
 * any files into its own plugins folder, then starts a server with the listed players, then feeds
 * lines and compares the "[name] message" lines gathered in one buffer. All tests share one HTTP
 * translation service on a free loopback port, and startTranslating points api-host at it. That
 * service tags each text with the target it got instead of translating, so expected lines carry
 * "[es]" or "[fr]". The plug-in reads its files when it is enabled and again on /ct reload, so
 * later edits need a reload.
 */
package us.ellevex.GTranslate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Main;
import standin.TranslateService;

/** Drives the plug-in in the stand-in server as the start does: players join, then lines "<player> <text>". */
class GlobalTranslateTest {
    /**
     * JUnit gives each test its own empty folder, so files one test writes never reach the next.
     */
    @TempDir
    File plugins;
    /**
     * Every sender prints into this one buffer; run clears it first, so each result holds only
     * that run's output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private static HttpServer service;

    @BeforeAll
    static void startService() throws Exception {
        service = TranslateService.start(0);
    }

    @AfterAll
    static void stopService() {
        service.stop(0);
    }

    private void start(String... players) throws Exception {
        // The PrintStream writes UTF-8 with autoflush, so § and accented characters reach the
        // buffer intact.
        server = Main.start(plugins, new PrintStream(out, true, StandardCharsets.UTF_8), players);
    }

    private String run(String... lines) throws Exception {
        // Drops what start or earlier runs printed, so callers compare only what these lines
        // caused.
        out.reset();
        for (String line : lines) {
            Main.line(server, line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private void write(String name, String text) throws Exception {
        File file = new File(plugins, "GlobalTranslate/" + name);
        // Creates the GlobalTranslate folder when needed, so a file can be placed before the
        // plug-in has ever run.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** Starts with the shipped config.yml, this API key and api-host pointed at the stand-in translation service. */
    private void startTranslating(String apiKey, String... players) throws Exception {
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // The appended api-host line relies on the shipped file ending in a newline; it sends
        // every client call to the local service.
        write("config.yml", config.replace("your-api-key", apiKey) + "api-host: http://127.0.0.1:" + service.getAddress().getPort() + "\n");
        start(players);
    }

    @Test
    void enablingWritesTheThreeFiles() throws Exception {
        // No files exist beforehand, so enabling must create all three.
        start();
        for (String name : new String[] {"config.yml", "messages.yml", "translate.yml"}) {
            assertTrue(new File(plugins, "GlobalTranslate/" + name).isFile(), name);
        }
    }

    @Test
    void chatColoursAreAppliedWithThePermissionAndStrippedWithout() throws Exception {
        // ana holds chattranslator.usecolors and ben does not; each chat line reaches ana first,
        // then ben, in join order.
        start("ana:es_es:chattranslator.usecolors", "ben:fr_fr");
        String coloured = run("ana &cred &#ff8800orange {g:sunset}sunset{/g}");
        // &c turns into §c and &#ff8800 into §x§f§f§8§8§0§0; the gradient then gives each letter
        // of sunset its own hex colour, beginning at §x§f§f§5§5§0§0.
        assertTrue(coloured.startsWith("[ana] <ana> §cred §x§f§f§8§8§0§0orange §f§x§f§f§5§5§0§0s"), coloured);
        // The gradient ends on the t at §x§f§f§c§c§0§0, and ben's copy of the same coloured line
        // follows.
        assertTrue(coloured.contains("§x§f§f§c§c§0§0t\n[ben] <ana> §cred"), coloured);
        // Without the permission, codes and {g:...} tags are removed, leaving plain words for both
        // receivers.
        assertEquals("[ana] <ben> red orange sunset\n[ben] <ben> red orange sunset\n",
                run("ben &cred &#ff8800orange {g:sunset}sunset{/g}"));
    }

    @Test
    void translatePlaceholdersAnswerInThePlayersLanguage() throws Exception {
        // /ct with no text sends enterMessage; welcome has a translate.yml entry, unknown has none
        // and stays as typed.
        write("messages.yml", "enterMessage: '%translate_welcome% %translate_unknown%'\n");
        start("ana:es_es:chattranslator.use", "ben:fr_fr:chattranslator.use");
        // The same key gives Spanish for es_es and French for fr_fr, so the lookup goes by each
        // player's locale.
        assertEquals("[ana] §a¡Bienvenido al servidor! %translate_unknown%\n"
                + "[ben] §aBienvenue sur le serveur ! %translate_unknown%\n", run("ana /ct", "ben /ct"));
        write("translate.yml", "# none yet\n");
        // After the reload translate.yml has no entries, so even welcome stays a placeholder;
        // configReloaded shows as its bare key because this messages.yml lacks it.
        assertEquals("[console] configReloaded\n[ana] %translate_welcome% %translate_unknown%\n",
                run("console /ct reload", "ana /ct"));
    }

    @Test
    void reloadPicksUpEditedMessagesOnlyWithThePermission() throws Exception {
        start("ana:en_us:chattranslator.use");
        // Written after start, so the old messages stay in use until a reload; &E shows that
        // upper-case codes work too.
        write("messages.yml", "enterMessage: '&EEdited'\nconfigReloaded: Reloaded\n");
        // ana lacks the reload permission, so the reload is refused and /ct still shows the
        // default prompt.
        assertEquals("[ana] §cYou do not have permission to do that.\n[ana] §eEnter a message to translate.\n",
                run("ana /ct reload", "ana /ct"));
        // The console holds every permission, so its reload reads the edited file and both new
        // messages take effect.
        assertEquals("[console] Reloaded\n[ana] §eEdited\n", run("console /ct reload", "ana /ct"));
    }

    @Test
    void gcDeliversTheLineToEachPlayerInTheirLanguage() throws Exception {
        // ana may skip the cooldown; ben has no permission yet still receives the broadcast.
        startTranslating("key", "ana:es_es:chattranslator.use,chattranslator.bypasscooldown", "ben:fr_fr");
        // The sender gets the line too; each copy carries the target the service received, es for
        // es_es and fr for fr_fr.
        assertEquals("[ana] §7[GC] §fana§7: §f[es] hello there\n[ben] §7[GC] §fana§7: §f[fr] hello there\n",
                run("ana /gc hello there"));
        // ana lacks chattranslator.usecolors, so codes and gradient tags are stripped before
        // translating.
        assertTrue(run("ana /gc &cno {g:sunset}colours{/g}").startsWith("[ana] §7[GC] §fana§7: §f[es] no colours\n"));
    }

    @Test
    void ctAnswersItsSenderAloneInItsLanguage() throws Exception {
        startTranslating("key", "ana:es_es", "ben:fr_fr:chattranslator.use");
        // The reply goes to ben alone, in fr; ana sees nothing.
        assertEquals("[ben] [fr] good morning\n", run("ben /ct good morning"));
    }

    @Test
    void commandsKeepTheirRules() throws Exception {
        // ana is held by the cooldown, bob can bypass it and eve has no permission.
        startTranslating("key", "ana:es_es:chattranslator.use", "bob:de_de:chattranslator.use,chattranslator.bypasscooldown", "eve:en_us");
        run("ana /gc one");
        // The second call comes at once, inside the five-second wait.
        assertEquals("[ana] §cWait 5 seconds before using /gc again.\n", run("ana /gc two"));
        run("bob /gc one");
        assertTrue(run("bob /gc two").contains("[bob] §7[GC] §fbob§7: §f[de] two"));
        String noPermission = "[eve] §cYou do not have permission to do that.\n";
        // Without chattranslator.use both commands are refused before any translating.
        assertEquals(noPermission + noPermission, run("eve /gc hi", "eve /ct hi"));
        // ana is still inside her cooldown yet gets the prompt, so the empty-text check comes
        // first.
        assertEquals("[ana] §eEnter a message to translate.\n[ana] §eEnter a message to translate.\n", run("ana /gc", "ana /ct"));
        // The console holds every permission but is not a player, so both commands turn it away.
        assertEquals("[console] §cOnly players can use this command.\n[console] §cOnly players can use this command.\n",
                run("console /gc hi", "console /ct hi"));
    }

    @Test
    void aFailingCallGivesTheTextBackAndLogsAWarning() throws Exception {
        // With an empty key the service answers an error, the client call throws and the text
        // comes back unchanged.
        startTranslating("", "ana:es_es:chattranslator.use");
        List<LogRecord> records = new ArrayList<>();
        // Added after start, so only records from the /ct call are gathered; getLogger names the
        // logger after the plug-in.
        Logger.getLogger("GlobalTranslate").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // The reply carries no [es] tag: it is the text as typed.
        assertEquals("[ana] hello\n", run("ana /ct hello"));
        assertEquals(Level.WARNING, records.get(0).getLevel());
    }
}
