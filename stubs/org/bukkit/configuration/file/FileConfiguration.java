// Bukkit API stand-in
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    /**
     * Ignores deep: top-level keys only, where Bukkit with true lists nested paths too.
     */
    public Set<String> getKeys(boolean deep) { return root.keySet(); }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) { return Objects.toString(get(path), null); }

    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // Stores null, where Bukkit removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public void load(Reader reader) { root = Objects.requireNonNullElse(new Yaml().load(reader), root); }

    public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dumpAsMap(root)); }
}
