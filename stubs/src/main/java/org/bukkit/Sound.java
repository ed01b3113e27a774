// Stand-in for Bukkit's Sound: the sounds NPvP names.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP,
    BLOCK_NOTE_BLOCK_PLING
}
