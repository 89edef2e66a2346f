package us.ellevex.GTranslate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Main;

/** Drives the plug-in in the stand-in server as the start does: players join, then lines "<player> <text>". */
class GlobalTranslateTest {
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    private void start(String... players) throws Exception {
        server = Main.start(plugins, new PrintStream(out, true, StandardCharsets.UTF_8), players);
    }

    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            Main.line(server, line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private void write(String name, String text) throws Exception {
        File file = new File(plugins, "GlobalTranslate/" + name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    @Test
    void enablingWritesTheThreeFiles() throws Exception {
        start();
        for (String name : new String[] {"config.yml", "messages.yml", "translate.yml"}) {
            assertTrue(new File(plugins, "GlobalTranslate/" + name).isFile(), name);
        }
    }

    @Test
    void chatColoursAreAppliedWithThePermissionAndStrippedWithout() throws Exception {
        start("ana:es_es:chattranslator.usecolors", "ben:fr_fr");
        String coloured = run("ana &cred &#ff8800orange {g:sunset}sunset{/g}");
        assertTrue(coloured.startsWith("[ana] <ana> §cred §x§f§f§8§8§0§0orange §f§x§f§f§5§5§0§0s"), coloured);
        assertTrue(coloured.contains("§x§f§f§c§c§0§0t\n[ben] <ana> §cred"), coloured);
        assertEquals("[ana] <ben> red orange sunset\n[ben] <ben> red orange sunset\n",
                run("ben &cred &#ff8800orange {g:sunset}sunset{/g}"));
    }

    @Test
    void translatePlaceholdersAnswerInThePlayersLanguage() throws Exception {
        write("messages.yml", "enterMessage: '%translate_welcome% %translate_unknown%'\n");
        start("ana:es_es:chattranslator.use", "ben:fr_fr:chattranslator.use");
        assertEquals("[ana] §a¡Bienvenido al servidor! %translate_unknown%\n"
                + "[ben] §aBienvenue sur le serveur ! %translate_unknown%\n", run("ana /ct", "ben /ct"));
    }

    @Test
    void reloadPicksUpEditedMessagesOnlyWithThePermission() throws Exception {
        start("ana:en_us:chattranslator.use");
        write("messages.yml", "enterMessage: Edited\nconfigReloaded: Reloaded\n");
        assertEquals("[ana] §cYou do not have permission to do that.\n[ana] §eEnter a message to translate.\n",
                run("ana /ct reload", "ana /ct"));
        assertEquals("[console] Reloaded\n[ana] Edited\n", run("console /ct reload", "ana /ct"));
    }
}
