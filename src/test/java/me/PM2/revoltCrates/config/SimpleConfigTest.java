/*
 * Checks SimpleConfig against files in the shared test data folder. A file is expected to exist as
 * soon as the object is built. A value saved by one instance is read by a second instance on load,
 * and again after that instance reloads. A file found in the test resources is copied unchanged
 * and also serves as the defaults.
 */
package me.PM2.revoltCrates.config;

import static me.PM2.revoltCrates.Doubles.dataFolder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SimpleConfigTest {

    @Test
    void aNewFileIsMadeInTheDataFolderSavedAndReadBack() {
        File folder = dataFolder();
        // The file is expected on disk straight after construction, before any save.
        SimpleConfig writer = new SimpleConfig("crates/saved.yml", false, false);
        assertTrue(new File(folder, "crates/saved.yml").isFile());
        writer.set("vote.size", 27);
        writer.saveConfig();
        SimpleConfig reader = new SimpleConfig("crates/saved.yml", false, false);
        assertEquals(27, reader.getInt("vote.size"));

        writer.set("vote.size", 54);
        writer.saveConfig();
        // The reader was loaded before the second save, so it sees 54 only by reading the file
        // again here.
        reader.reload();
        assertEquals(54, reader.getInt("vote.size"));
    }

    @Test
    void aFileTheJarHasStartsAsItsCopyAndTakesItsDefaults() throws Exception {
        File folder = dataFolder();
        SimpleConfig config = new SimpleConfig("config.yml");
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // The copy is compared as text with the resource, so the whole file must match, not
            // just its keys.
            assertEquals(new String(bundled.readAllBytes()), Files.readString(new File(folder, "config.yml").toPath()));
        }
        assertTrue(config.getDefaults().isSet("messages"));
    }
}
