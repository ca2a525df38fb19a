/*
 * Checks when the mod makes a backup as the client starts, as set by the properties file under
 * game/config. every_login makes a backup and rewrites last_backup, and every_3_days waits three
 * whole days. An unknown frequency, an unreadable date or a missing schematics folder makes no
 * backup. game and home are static temp folders shared by every test, and user.home points at home
 * before any start. Each test rewrites schematics/a.litematic and empties home first, so backup
 * counts start at zero.
 */
package fenlavia.litematicabackup;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// One JVM, so the mod reads one game directory and user.home, set before it loads.
class BackupAtStartTest {
    @TempDir
    static Path game;
    @TempDir
    static Path home;

    @BeforeAll
    static void setUserHome() {
        // BeforeAll runs before any test calls StandInClient.start, so even the first backup lands
        // under this home's LitematicaBackups.
        System.setProperty("user.home", home.toString());
    }

    @BeforeEach
    void freshSchematicsAndNoBackups() throws Exception {
        Files.createDirectories(game.resolve("schematics"));
        Files.writeString(game.resolve("schematics/a.litematic"), "a");
        // Sorting in reverse puts children before their folders, so File.delete empties each
        // folder before it deletes it. home itself stays because it is the TempDir root.
        try (Stream<Path> old = Files.walk(home)) {
            old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(home)).map(Path::toFile).forEach(File::delete);
        }
    }

    private static void settings(String frequency, String lastBackup) throws Exception {
        Files.createDirectories(game.resolve("config"));
        // Colons are written as \: the way Properties.store escapes them, and Properties.load
        // reads either form back as ':'.
        Files.writeString(game.resolve("config/litematicabackup.properties"),
            "backup_frequency=" + frequency + "\nlast_backup=" + lastBackup.replace(":", "\\:") + "\n");
    }

    @Test
    void everyLoginBacksUpAndRecordsLastBackup() throws Exception {
        settings("every_login", "2000-01-01T00:00:00");
        // Taken before the start, so a last_backup written during the start can equal it but not
        // come before it.
        LocalDateTime started = LocalDateTime.now();
        StandInClient.start(game);
        // A handle that the mod left open on a file of the game directory shows in /proc/self/fd.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertFalse(fd.getCanonicalPath().startsWith(game.toRealPath().toString()), fd.getCanonicalPath());

        // backups lists only the top level of home/LitematicaBackups, so the one entry is the
        // backup folder that holds the copied file.
        List<Path> backups = StandInClient.backups(home);
        assertEquals(1, backups.size());
        assertTrue(Files.exists(backups.get(0).resolve("a.litematic")));
        Properties recorded = new Properties();
        recorded.load(Files.newInputStream(game.resolve("config/litematicabackup.properties")));
        assertFalse(LocalDateTime.parse(recorded.getProperty("last_backup")).isBefore(started));
    }

    @Test
    void timedFrequencyWaitsWholeDays() throws Exception {
        // Now minus 3 days plus 1 hour is only 2 days 23 hours ago, short of three whole days, so
        // no backup is made.
        settings("every_3_days", LocalDateTime.now().minusDays(3).plusHours(1).toString());
        StandInClient.start(game);
        assertEquals(0, StandInClient.backups(home).size());

        // Now minus 3 days minus 1 minute is just past three days, so this second start makes the
        // first and only backup.
        settings("every_3_days", LocalDateTime.now().minusDays(3).minusMinutes(1).toString());
        StandInClient.start(game);
        assertEquals(1, StandInClient.backups(home).size());
    }

    @Test
    void unknownFrequencyOrUnreadableLastBackupMakesNoBackup() throws Exception {
        // A 1970 date is old enough for any period, so only the frequency name can keep this start
        // from backing up.
        settings("every_day", "1970-01-01T00:00:00");
        StandInClient.start(game);
        // "last week" cannot be parsed as an ISO date-time.
        settings("every_7_days", "last week");
        StandInClient.start(game);
        assertEquals(0, StandInClient.backups(home).size());
    }

    @Test
    void noSchematicsFolderMakesNoBackup() throws Exception {
        settings("every_login", "");
        // The file is deleted before its folder because Files.delete fails on a folder that is not
        // empty.
        Files.delete(game.resolve("schematics/a.litematic"));
        Files.delete(game.resolve("schematics"));
        StandInClient.start(game);
        assertEquals(0, StandInClient.backups(home).size());
    }
}
