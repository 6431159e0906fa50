// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration {

	private Map<String, Object> root = new LinkedHashMap<>();

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists())
				config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		return config;
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		try {
			Map<String, Object> data = new Yaml().load(Files.readString(file.toPath()));
			root = data == null ? new LinkedHashMap<>() : data;
		} catch (YAMLException | ClassCastException e) {
			throw (InvalidConfigurationException) new InvalidConfigurationException().initCause(e);
		}
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dumpAsMap(root));
	}

	/**
	 * Ignores deep and lists top-level keys only, while Bukkit with deep true also lists nested
	 * paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(root.keySet());
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++)
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		section.compute(keys[keys.length - 1], (key, old) -> value);
	}
}
