/*
 * Runs class_310.main in this JVM with the given lines as standard input and returns what it
 * printed, read as UTF-8. backups counts what the mod left in home/LitematicaBackups.
 */
package fenlavia.litematicabackup;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_310;

// Starts the stand-in client, which loads the mod by its fabric.mod.json, with the lines typed at it;
// gives back what it printed.
final class StandInClient {
    static String start(Path gameDir, String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // With no lines the input is empty, so the client stops after its first print.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
        System.setOut(new PrintStream(printed, true, UTF_8));
        try {
            class_310.main(new String[] {"--gameDir", gameDir.toString()});
        } finally {
            // System.out is put back in finally, even when main throws.
            System.setOut(console);
        }
        return printed.toString(UTF_8);
    }

    static List<Path> backups(Path home) throws Exception {
        Path backups = home.resolve("LitematicaBackups");
        // A missing folder gives an empty list, which the tests count as zero backups.
        if (!Files.exists(backups)) return List.of();
        try (Stream<Path> dirs = Files.list(backups)) {
            return dirs.toList();
        }
    }
}
