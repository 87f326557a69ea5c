/* Stand-in for Bukkit's FileConfiguration: a configuration tree kept as LinkedHashMaps with String keys, saved as block-style YAML through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration implements ConfigurationSection {
	/* This level: values are Maps of this same kind, ArrayLists, or plain scalars, so it dumps without class tags. */
	private final Map<String, Object> map;

	public FileConfiguration() {
		this(new LinkedHashMap<>());
	}

	private FileConfiguration(Map<String, Object> map) {
		this.map = map;
	}

	/** Writes the whole tree as block-style YAML, creating parent folders if missing. */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = map.isEmpty() ? "" : new Yaml(options).dump(map);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			Files.createDirectories(parent.toPath());
		}
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		addKeys(keys, map, "", deep);
		return keys;
	}

	@Override
	public Object get(String path) {
		Object value = map;
		// An empty path is looked up as a key here, not taken as this section itself as Bukkit
		// does.
		for (String key : path.split("\\.", -1)) {
			if (!(value instanceof Map<?, ?> level)) {
				return null;
			}
			value = level.get(key);
		}
		return value instanceof Map ? new Section(asMap(value)) : value;
	}

	@Override
	public String getString(String path) {
		Object value = get(path);
		// A section gives null here, whereas Bukkit gives the section's text form.
		return value == null || value instanceof ConfigurationSection ? null : String.valueOf(value);
	}

	@Override
	public int getInt(String path) {
		return get(path) instanceof Number n ? n.intValue() : 0;
	}

	@Override
	public long getLong(String path) {
		return get(path) instanceof Number n ? n.longValue() : 0;
	}

	@Override
	public double getDouble(String path) {
		return get(path) instanceof Number n ? n.doubleValue() : 0;
	}

	@Override
	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean b && b;
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> items) {
			for (Object item : items) {
				if (item != null) {
					// Any non-null item becomes text here, even a nested list or map; Bukkit keeps
					// only strings, numbers, booleans and characters.
					list.add(String.valueOf(item));
				}
			}
		}
		return list;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection section ? section : null;
	}

	@Override
	public void set(String path, Object value) {
		String[] keys = path.split("\\.", -1);
		Map<String, Object> level = map;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = level.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				level.put(keys[i], child);
			}
			level = asMap(child);
		}
		String last = keys[keys.length - 1];
		if (value == null) {
			level.remove(last);
		} else {
			level.put(last, toTree(value));
		}
	}

	private static void addKeys(Set<String> keys, Map<String, Object> level, String prefix, boolean deep) {
		for (Map.Entry<String, Object> entry : level.entrySet()) {
			keys.add(prefix + entry.getKey());
			if (deep && entry.getValue() instanceof Map) {
				addKeys(keys, asMap(entry.getValue()), prefix + entry.getKey() + ".", true);
			}
		}
	}

	/* A copy of the value in the tree's own form: maps and sections become LinkedHashMaps with String keys (set key by key, so null values drop out), lists become ArrayLists. */
	private static Object toTree(Object value) {
		if (value instanceof ConfigurationSection section) {
			Map<String, Object> tree = new LinkedHashMap<>();
			Section copy = new Section(tree);
			for (String key : section.getKeys(false)) {
				copy.set(key, section.get(key));
			}
			return tree;
		}
		if (value instanceof Map<?, ?> source) {
			Map<String, Object> tree = new LinkedHashMap<>();
			Section copy = new Section(tree);
			for (Map.Entry<?, ?> entry : source.entrySet()) {
				copy.set(String.valueOf(entry.getKey()), entry.getValue());
			}
			return tree;
		}
		if (value instanceof List<?> source) {
			List<Object> tree = new ArrayList<>();
			for (Object item : source) {
				tree.add(toTree(item));
			}
			return tree;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object value) {
		return (Map<String, Object>) value;
	}

	/* A nested section: a live view of one map inside the tree. */
	private static final class Section extends FileConfiguration {
		Section(Map<String, Object> map) {
			super(map);
		}
	}
}
