/*
 * Runs a first start with no config file, pressing buttons 3, 5 and 4 by number, and reads back
 * the screens the client printed after each press. The config screen shows English labels first,
 * then Every 3 Days, then Russian labels, after which Save leaves the title screen current.
 * Afterwards the properties file holds local, every_3_days and ru_ru, and a single backup copies
 * both schematics with the sub folder kept. game and home are per-test temp folders.
 */
package fenlavia.litematicabackup;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.class_310;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FirstLaunchTest {
    @TempDir
    Path game;
    @TempDir
    Path home;

    @Test
    void settingsScreenOpensOnceAndSaveBacksUp() throws Exception {
        // Set before start, so the backup lands in this test's home, where backups(home) looks.
        System.setProperty("user.home", home.toString());
        Files.createDirectories(game.resolve("schematics/sub"));
        Files.writeString(game.resolve("schematics/a.litematic"), "a");
        Files.writeString(game.resolve("schematics/sub/b.litematic"), "b");

        // Every Login -> Every 3 Days, then RU, then Save.
        String printed = StandInClient.start(game, "3", "5", "4");

        // Each block is one whole print of the screen. "[grey]" is how the grey formatting of the
        // Dropbox label prints.
        assertTrue(printed.contains("== Config ==\n1. Local\n2. Dropbox (Soon) [grey]\n3. Every Login\n4. Save\n5. RU\n"), printed);
        // After pressing 3, only the first three lines are checked, because the frequency label is
        // the one that changes.
        assertTrue(printed.contains("== Config ==\n1. Local\n2. Dropbox (Soon) [grey]\n3. Every 3 Days\n"), printed);
        // After pressing 5 every label is Russian, and the language button now offers EN.
        assertTrue(printed.contains("== Config ==\n1. Локально\n2. Dropbox (Скоро) [grey]\n3. Каждые 3 дня\n4. Сохранить\n5. EN\n"), printed);
        assertInstanceOf(class_442.class, class_310.method_1551().field_1755);

        Properties settings = new Properties();
        settings.load(Files.newInputStream(game.resolve("config/litematicabackup.properties")));
        // No button set the method, so local is what Save writes by default.
        assertEquals("local", settings.getProperty("backup_method"));
        assertEquals("every_3_days", settings.getProperty("backup_frequency"));
        assertEquals("ru_ru", settings.getProperty("language"));

        List<Path> backups = StandInClient.backups(home);
        assertEquals(1, backups.size());
        assertEquals("a", Files.readString(backups.get(0).resolve("a.litematic")));
        // b.litematic keeps its sub/ path inside the backup, so the copy walks into subfolders.
        assertEquals("b", Files.readString(backups.get(0).resolve("sub/b.litematic")));
    }
}
