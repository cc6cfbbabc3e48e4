package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.*;
import org.bukkit.configuration.InvalidConfigurationException;

// Stand-in for Bukkit's FileConfiguration: top-level keys, falling back to the defaults.
public abstract class FileConfiguration {
	protected Map<String, Object> values = new LinkedHashMap<>();
	public FileConfiguration defaults;
	/**
	 * Whole top-level keys only: a dotted path does not reach into nested sections as it does in
	 * Bukkit.
	 */
	public Object get(String path) {
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	public int getInt(String path) {
		return get(path) instanceof Number n ? n.intValue() : 0;
	}
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> value) {
			value.forEach(o -> list.add(String.valueOf(o)));
		}
		return list;
	}
	public void set(String path, Object value) {
		values.put(path, value);
	}
	public FileConfiguration options() {
		return this;
	}
	public void copyDefaults(boolean value) {
		if (value && defaults != null) {
			defaults.values.forEach(values::putIfAbsent);
		}
	}
	public abstract void load(File file) throws IOException, InvalidConfigurationException;
	public abstract void save(File file) throws IOException;
}
