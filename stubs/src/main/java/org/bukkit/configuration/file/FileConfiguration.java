// Stand-in for the Bukkit API: top-level YAML keys over defaults, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();

	public FileConfiguration(String yaml, InputStream defaultYaml) {
		Map<String, Object> loaded = new Yaml().load(yaml);
		if (loaded != null)
			values.putAll(loaded);
		defaults.putAll(new Yaml().<Map<String, Object>>load(defaultYaml));
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		if (value)
			defaults.forEach(values::putIfAbsent);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	/**
	 * Looks up top-level keys only, where Bukkit also follows dotted paths into nested sections.
	 */
	Object get(String path) {
		return values.getOrDefault(path, defaults.get(path));
	}

	/**
	 * A missing key gives the text "null" here, where Bukkit returns null.
	 */
	public String getString(String path) {
		return String.valueOf(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		for (Object item : (List<?>) get(path))
			list.add(String.valueOf(item));
		return list;
	}

	public int getInt(String path) {
		return ((Number) get(path)).intValue();
	}

	public long getLong(String path) {
		return ((Number) get(path)).longValue();
	}

	public double getDouble(String path) {
		return ((Number) get(path)).doubleValue();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean b && b;
	}

	public String saveToString() {
		return new Yaml().dumpAsMap(values);
	}
}
