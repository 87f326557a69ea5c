/* Stand-in for Bukkit's YamlConfiguration: loads a FileConfiguration from a YAML file through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	/** Loads the file; a missing, unreadable, empty or invalid file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			if (new Yaml().load(in) instanceof Map<?, ?> data) {
				for (Map.Entry<?, ?> entry : data.entrySet()) {
					config.set(String.valueOf(entry.getKey()), entry.getValue());
				}
			}
		} catch (IOException | RuntimeException e) {
			if (file != null && file.exists()) {
				System.err.println("Cannot load " + file + ": " + e);
			}
			return new YamlConfiguration();
		}
		return config;
	}
}
