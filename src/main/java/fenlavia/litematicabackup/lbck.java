/*
 * Backs up every regular file under the schematics folder of the directory from
 * class_310.method_1551().field_1697 into a new timestamped folder under the user's home
 * LitematicaBackups directory, and keeps its settings in a properties file. On client start the
 * config is loaded first. If no config file exists, a tick listener waits for a class_442 screen
 * and opens ConfigScreen; otherwise performBackup runs at once. performBackup asks shouldBackup,
 * copies files that pass needsBackup, records last_backup and calls saveConfig. The static
 * settings fields are shared by the initializer and ConfigScreen, whose Save button persists them
 * and runs a backup.
 */
package fenlavia.litematicabackup;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Properties;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5250;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class lbck implements ClientModInitializer {
    private static final Logger LOGGER = LogManager.getLogger("LitematicaBackup");
    /**
     * Both paths are resolved once, when the class initializes, from the same base directory.
     */
    private static final Path CONFIG_PATH = Paths.get(class_310.method_1551().field_1697.toString(), "config", "litematicabackup.properties");
    private static final Path SCHEMATICS_PATH = Paths.get(class_310.method_1551().field_1697.toString(), "schematics");
    private static final Path BACKUP_PATH = Paths.get(System.getProperty("user.home"), "LitematicaBackups");
    /**
     * Holds the three user settings and the last_backup timestamp, so every saveConfig call writes
     * all of them together.
     */
    private static final Properties CONFIG = new Properties();
    private static String backupMethod = "local";
    private static String backupFrequency = "every_login";
    private static String language = "en_us";
    /**
     * Cleared by loadConfig when a file exists, by the tick listener once it opens the screen, and
     * by the Save button.
     */
    private static boolean isFirstLaunch = true;

    @Override
    public void onInitializeClient() {
        loadConfig();
        
        if (!Files.exists(CONFIG_PATH) && isFirstLaunch) {
            // Show the config screen once the title screen is up
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                // The listener stays registered for every tick; only the isFirstLaunch check keeps
                // it from opening the screen again.
                if (client.field_1755 instanceof class_442 && isFirstLaunch) {
                    client.method_1507(new ConfigScreen());
                    isFirstLaunch = false;
                }
            });
        } else {
            performBackup();
        }
    }

    /**
     * Keys missing from the file fall back to the same defaults as the fields. A read error is
     * only logged, so the fields keep their values and isFirstLaunch stays unchanged.
     */
    private void loadConfig() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
                    CONFIG.load(in);
                }
                backupMethod = CONFIG.getProperty("backup_method", "local");
                backupFrequency = CONFIG.getProperty("backup_frequency", "every_login");
                language = CONFIG.getProperty("language", "en_us");
                isFirstLaunch = false;
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load config: {}", e.getMessage());
        }
    }

    /**
     * The three fields are copied into CONFIG before storing, and the parent directory is created
     * first so the first save works on a fresh install; the file is rewritten whole.
     */
    private void saveConfig() {
        try {
            CONFIG.setProperty("backup_method", backupMethod);
            CONFIG.setProperty("backup_frequency", backupFrequency);
            CONFIG.setProperty("language", language);
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                CONFIG.store(out, null);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to save config: {}", e.getMessage());
        }
    }

    private void performBackup() {
        if (!Files.exists(SCHEMATICS_PATH)) {
            LOGGER.info("No schematics folder found, skipping backup");
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        if (!shouldBackup(now)) return;

        // A run at 14:05:09 makes a folder name ending in _14-05-09, so two runs within the same
        // second share one folder.
        String timestamp = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
        try (Stream<Path> files = Files.walk(SCHEMATICS_PATH)) {
            Path backupDir = BACKUP_PATH.resolve("backup_" + timestamp);
            Files.createDirectories(backupDir);

            // Directories are skipped here; each file's parent folders are created just before its
            // copy.
            files
                .filter(Files::isRegularFile)
                .forEach(source -> {
                    // Relativizing keeps the subfolder layout, so schematics/a/b.litematic lands
                    // at backupDir/a/b.litematic.
                    Path target = backupDir.resolve(SCHEMATICS_PATH.relativize(source));
                    try {
                        Files.createDirectories(target.getParent());
                        // In a fresh backupDir the target is absent and the file is copied; the
                        // size test matters only when the folder already holds that file.
                        if (needsBackup(source, target)) {
                            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                            LOGGER.info("Backed up: {}", source);
                        }
                    } catch (Exception e) {
                        // A failing file is logged and the walk carries on with the rest.
                        LOGGER.error("Failed to backup {}: {}", source, e.getMessage());
                    }
                });

            // Recorded even when some copies failed. LocalDateTime.toString gives the ISO form
            // that LocalDateTime.parse in shouldBackup reads back.
            CONFIG.setProperty("last_backup", now.toString());
            saveConfig();
            LOGGER.info("Backup completed: {}", backupDir);
        } catch (Exception e) {
            LOGGER.error("Backup failed: {}", e.getMessage());
        }
    }

    /**
     * With no last_backup the epoch default makes any interval due. Example: last backup at noon,
     * now 11:00 three days later gives 2 days 23 hours; toDays truncates to 2, so every_3_days
     * returns false. Any other frequency value or a parse error returns false.
     */
    private boolean shouldBackup(LocalDateTime now) {
        if (backupFrequency.equals("every_login")) return true;
        
        try {
            String lastBackup = CONFIG.getProperty("last_backup", "1970-01-01T00:00:00");
            LocalDateTime last = LocalDateTime.parse(lastBackup);
            long daysSince = Duration.between(last, now).toDays();
            
            return (backupFrequency.equals("every_3_days") && daysSince >= 3) ||
                   (backupFrequency.equals("every_7_days") && daysSince >= 7);
        } catch (Exception e) {
            LOGGER.error("Error checking backup time: {}", e.getMessage());
            return false;
        }
    }

    /**
     * Compares sizes only. A 2048-byte source over a 1024-byte target is copied; a source with
     * changed content but equal or smaller size is not.
     */
    private boolean needsBackup(Path source, Path target) throws Exception {
        return !Files.exists(target) || Files.size(source) > Files.size(target);
    }

    private class ConfigScreen extends class_437 {
        private static final String[] LANGUAGES = {"en_us", "ru_ru"};
        private class_4185 frequencyButton;

        protected ConfigScreen() {
            super(class_2561.method_43470("Config"));
        }

        /**
         * Any language other than en_us gets the Russian text. Keys not listed, such as a
         * frequency value outside the three known ones, give "Unknown".
         */
        private class_2561 getTranslatedText(String key) {
            boolean isEnglish = language.equals("en_us");
            class_5250 text;
            
            switch (key) {
                case "backup_method.local":
                    text = class_2561.method_43470(isEnglish ? "Local" : "Локально");
                    break;
                case "backup_method.dropbox":
                    text = class_2561.method_43470(isEnglish ? "Dropbox (Soon)" : "Dropbox (Скоро)")
                        .method_27692(class_124.field_1080);
                    break;
                case "backup_frequency.every_login":
                    text = class_2561.method_43470(isEnglish ? "Every Login" : "Каждый вход");
                    break;
                case "backup_frequency.every_3_days":
                    text = class_2561.method_43470(isEnglish ? "Every 3 Days" : "Каждые 3 дня");
                    break;
                case "backup_frequency.every_7_days":
                    text = class_2561.method_43470(isEnglish ? "Every 7 Days" : "Каждые 7 дней");
                    break;
                case "save":
                    text = class_2561.method_43470(isEnglish ? "Save" : "Сохранить");
                    break;
                case "language":
                    // The label names the language the button switches to, not the current one.
                    text = class_2561.method_43470(isEnglish ? "RU" : "EN");
                    break;
                default:
                    text = class_2561.method_43470("Unknown");
                    break;
            }
            return text;
        }

        private class_2561 getFrequencyText() {
            return getTranslatedText("backup_frequency." + backupFrequency);
        }

        /**
         * Cycles every_login, every_3_days, every_7_days and back; an unknown value stays as it
         * is. The label is updated in place, so frequencyButton must already be set by
         * method_25426.
         */
        private void cycleFrequency() {
            backupFrequency = switch(backupFrequency) {
                case "every_login" -> "every_3_days";
                case "every_3_days" -> "every_7_days";
                case "every_7_days" -> "every_login";
                default -> backupFrequency;
            };
            frequencyButton.method_25355(getFrequencyText());
        }

        @Override
        protected void method_25426() {
            // Buttons are 200 wide and centred, starting a quarter of the way down and spaced 30
            // apart.
            int y = field_22790 / 4;
            method_37063(class_4185.method_46430(getTranslatedText("backup_method.local"), 
                btn -> backupMethod = "local")
                .method_46433(field_22789 / 2 - 100, y)
                .method_46437(200, 20)
                .method_46431());

            // Its action does nothing, so backupMethod keeps its current value.
            method_37063(class_4185.method_46430(getTranslatedText("backup_method.dropbox"), btn -> {})
                .method_46433(field_22789 / 2 - 100, y + 30)
                .method_46437(200, 20)
                .method_46435(text -> class_2561.method_43473())
                .method_46431());

            frequencyButton = class_4185.method_46430(getFrequencyText(), 
                btn -> cycleFrequency())
                .method_46433(field_22789 / 2 - 100, y + 60)
                .method_46437(200, 20)
                .method_46431();
            method_37063(frequencyButton);

            // saveConfig runs before performBackup so shouldBackup sees the new frequency;
            // performBackup then saves again with last_backup before the screen is replaced by a
            // new class_442.
            method_37063(class_4185.method_46430(getTranslatedText("save"), btn -> {
                saveConfig();
                isFirstLaunch = false;
                performBackup();
                class_310.method_1551().method_1507(new class_442());
            }).method_46433(field_22789 / 2 - 100, y + 90)
                .method_46437(200, 20)
                .method_46431());

            // A new ConfigScreen is opened so every label is built again in the new language; the
            // choice is written to disk only by Save.
            method_37063(class_4185.method_46430(getTranslatedText("language"), btn -> {
                language = language.equals("ru_ru") ? "en_us" : "ru_ru";
                class_310.method_1551().method_1507(new ConfigScreen());
            }).method_46433(field_22789 - 60, 20)
                .method_46437(40, 20)
                .method_46431());
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);
        }
    }
}
