package me.main.moxieskills;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import standin.StandInServer;

/**
 * The stand-in server in-process, in a temporary folder, with the built jars in plugins/: Vault
 * and MoxieSkills, and the example when asked for. Files put in the plug-in's folder before start()
 * are used in place of the defaults.
 */
class TestServer {
	final File folder;
	final File data;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final StandInServer server;
	private int read;

	TestServer(File folder, boolean example) throws IOException {
		this.folder = folder;
		this.data = new File(folder, "plugins/MoxieSkills");
		data.mkdirs();
		copy("vault.jar", "Vault.jar");
		copy("moxie.jar", "MoxieSkills.jar");
		if (example) {
			copy("example.jar", "MoxieExample.jar");
		}
		server = new StandInServer(folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
	}

	TestServer(File folder) throws IOException {
		this(folder, false);
	}

	private void copy(String property, String name) throws IOException {
		Files.copy(new File(System.getProperty(property)).toPath(), new File(folder, "plugins/" + name).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/** Starts the server; returns what enabling printed. */
	List<String> start() {
		server.start();
		return output();
	}

	/** Runs console lines; returns the lines they printed. */
	List<String> run(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
		return output();
	}

	List<String> stop() {
		server.stop();
		return output();
	}

	private List<String> output() {
		String all = bytes.toString(StandardCharsets.UTF_8);
		String fresh = all.substring(read);
		read = all.length();
		List<String> lines = new ArrayList<String>(Arrays.asList(fresh.split("\n")));
		lines.removeIf(String::isEmpty);
		// No handler or command of the plug-in may fail on the way.
		for (String l : lines) {
			assertTrue(!l.startsWith("[SEVERE]") && !l.startsWith("[Server] could not run"), String.join("\n", lines));
		}
		return lines;
	}

	/** A file of the plug-in's folder, or its default from the jar when it has none yet. */
	FileConfiguration yml(String name) throws IOException {
		File file = new File(data, name);
		if (!file.exists()) {
			try (JarFile jar = new JarFile(System.getProperty("moxie.jar")); InputStream in = jar.getInputStream(jar.getEntry(name))) {
				Files.copy(in, file.toPath());
			}
		}
		return YamlConfiguration.loadConfiguration(file);
	}

	/** Sets path-value pairs in a file of the plug-in's folder. */
	void set(String name, Object... pathValues) throws IOException {
		FileConfiguration cfg = yml(name);
		for (int i = 0; i < pathValues.length; i += 2) {
			cfg.set((String) pathValues[i], pathValues[i + 1]);
		}
		cfg.save(new File(data, name));
	}

	/** A player's data file. */
	FileConfiguration player(String name) {
		return YamlConfiguration.loadConfiguration(new File(data, "Data/" + name + ".yml"));
	}
}
