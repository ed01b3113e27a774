// Stand-in for a Bukkit command, as handed to a CommandExecutor.
package org.bukkit.command;

public class Command {
}
