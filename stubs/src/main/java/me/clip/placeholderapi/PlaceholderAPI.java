// Stand-in for PlaceholderAPI: registered expansions by identifier, and %identifier_params% tokens
// replaced with their answers.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private static final Pattern TOKEN = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new HashMap<>();

    private PlaceholderAPI() {
    }

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        EXPANSIONS.put(expansion.getIdentifier(), expansion);
        return true;
    }

    /** A token stays as it stands when no expansion has its identifier or the answer is null. */
    public static String setPlaceholders(Player player, String text) {
        return TOKEN.matcher(text).replaceAll(token -> {
            PlaceholderExpansion expansion = EXPANSIONS.get(token.group(1));
            String answer = expansion == null ? null : expansion.onPlaceholderRequest(player, token.group(2));
            return Matcher.quoteReplacement(answer == null ? token.group() : answer);
        });
    }
}
