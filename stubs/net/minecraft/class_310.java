// Stand-in for the game client, whose main also plays Fabric Loader: it calls the client entrypoint of
// each fabric.mod.json on the class path, shows the title screen, then ticks, prints the current screen
// and presses the button whose number is read from standard input, until `quit` or the end of input.
package net.minecraft;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

public class class_310 {
    private static final Logger LOGGER = LogManager.getLogger("Minecraft");
    private static class_310 instance;
    public final File field_1697;
    public class_437 field_1755;

    private class_310(File gameDir) {
        field_1697 = gameDir;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        // The size is fixed at 854 by 480 here, while the real client passes the window's scaled
        // width and height.
        screen.field_22789 = 854;
        screen.field_22790 = 480;
        screen.buttons.clear();
        screen.method_25426();
    }

    public static void main(String[] args) throws Exception {
        Configurator.setRootLevel(Level.INFO);
        int gameDirArg = Arrays.asList(args).indexOf("--gameDir");
        instance = new class_310(new File(gameDirArg < 0 ? "." : args[gameDirArg + 1]));
        LOGGER.info("Game directory: {}", instance.field_1697.getAbsolutePath());

        for (URL mod : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    LOGGER.info("Loading client entrypoint {}", entrypoint.getAsString());
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString())
                        .getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }

        instance.method_1507(new class_442());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            ClientTickEvents.END_CLIENT_TICK.fire(instance);
            instance.field_1755.method_25394(new class_332(), 0, 0, 0);
            String line = input.readLine();
            if (line == null || line.trim().equals("quit")) break;
            try {
                instance.field_1755.buttons.get(Integer.parseInt(line.trim()) - 1).method_25306();
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                LOGGER.info("Type a button's number, or quit");
            }
        }
        LOGGER.info("Stopping!");
    }
}
