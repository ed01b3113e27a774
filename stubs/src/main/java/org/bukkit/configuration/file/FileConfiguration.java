// Stand-in for a loaded YAML configuration, read by dotted paths such as "messages.no-permission".
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {

    private final Map<?, ?> root;

    public FileConfiguration(Map<?, ?> root) {
        this.root = root == null ? Map.of() : root;
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return node;
    }

    /**
     * Bukkit falls back to defaults, which its getConfig loads from the jar's config.yml; this
     * stub returns null.
     */
    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }
}
