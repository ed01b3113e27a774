/*
 * Each test feeds typed lines through run and compares the printed lines exactly, so the plug-in's
 * message text, colour codes and sound names must match character for character. The temporary
 * folder lasts for one test method, so a second run within the same test reopens the players.db
 * that the first run wrote.
 */
package com.dordeno;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Types lines into the console stand-in server, which loads the plug-in from target/classes as it
 * loads a jar, and checks what it prints.
 */
class NPvPTest {

    /**
     * The console's reply when /pvpadmin targets a player whose PvP is forced, whether by the
     * world or by a region.
     */
    private static final String ZONE = "[CONSOLE] §cThat player is in a PvP zone.";

    @TempDir
    File dir;

    /**
     * The end of the joined input ends the server loop just as stop would, so each call is one
     * full start, from onEnable to onDisable.
     */
    private List<String> run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server.run(new File("target/classes"), dir, new BufferedReader(new StringReader(String.join("\n", lines))),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void pvpTogglesOnThenOffAndRefusesTheConsole() throws Exception {
        // The first /pvp turns PvP on with the orb sound, the second turns it off with the pling,
        // and the console is refused.
        assertEquals(List.of("[Alice] §aPvP enabled.", "[Alice] sound ENTITY_EXPERIENCE_ORB_PICKUP",
                "[Alice] §ePvP disabled.", "[Alice] sound BLOCK_NOTE_BLOCK_PLING", "[CONSOLE] §cPlayers only."),
                run("join Alice world", "Alice /pvp", "Alice /pvp", "/pvp"));
    }

    @Test
    void pvpAdminRefusesThenSetsThePlayer() throws Exception {
        // Bob is refused until he is op. After that, a missing state, an offline name and a bad
        // state each fail, and alice ON matches without regard to case but the reply uses the name
        // Alice. The console needs no op.
        assertEquals(List.of("[Bob] §cNo permission.", "[Bob] §cUsage: /pvpadmin <player> <on|off>",
                "[Bob] §cPlayer not found.", "[Bob] §cState must be on or off.",
                "[Bob] §aPvP enabled for Alice.", "[Alice] §aPvP enabled.", "[Alice] sound ENTITY_EXPERIENCE_ORB_PICKUP",
                "hit Alice -> Bob: cancelled", "[CONSOLE] §ePvP disabled for Alice.", "[Alice] §ePvP disabled.",
                "[Alice] sound BLOCK_NOTE_BLOCK_PLING"),
                run("join Alice world", "join Bob world", "Bob /pvpadmin Alice on", "op Bob", "Bob /pvpadmin Alice",
                        "Bob /pvpadmin Carol on", "Bob /pvpadmin Alice maybe", "Bob /pvpadmin alice ON",
                        "hit Alice Bob", "/pvpadmin Alice off"));
    }

    @Test
    void joinRestoresTheStoredOptInAfterARestart() throws Exception {
        // The first start stores Alice on, Carol off and Dave on. subList skips Bob's two opt-in
        // lines.
        run("join Alice world", "join Carol world", "Alice /pvp", "Carol /pvp", "Carol /pvp", "join Dave world", "Dave /pvp");
        // Dave's opt-in is loaded though he joins in an always-PvP world.
        assertEquals(List.of("hit Alice -> Bob: allowed", "hit Carol -> Bob: cancelled", "hit Dave -> Bob: allowed"),
                run("join Alice world", "join Carol world", "join Bob world", "Bob /pvp", "hit Alice Bob", "hit Carol Bob",
                        "join Dave pvp_world", "tp Dave world", "hit Dave Bob").subList(2, 5));
    }

    @Test
    void hitIsCancelledUnlessBothOptedInOrInAnAlwaysPvPWorld() throws Exception {
        // Sound lines and enable lines are filtered out. Alice may shoot herself with PvP off, one
        // player's opt-in alone is not enough, and Dave in pvp_world may hit without opting in.
        assertEquals(List.of("shoot Alice -> Bob: cancelled", "shoot Alice -> Alice: allowed", "hit Bob -> Alice: cancelled",
                "hit Alice -> Bob: allowed", "hit Dave -> Erin: allowed", "hit Dave -> Alice: allowed",
                "[Dave] §cPvP is always on in this world.", ZONE),
                run("join Alice world", "join Bob world", "shoot Alice Bob", "shoot Alice Alice", "Alice /pvp", "hit Bob Alice",
                        "Bob /pvp", "hit Alice Bob", "join Dave pvp_world", "join Erin pvp_world", "hit Dave Erin", "hit Dave Alice",
                        "Dave /pvp", "/pvpadmin Dave off").stream().filter(line -> !line.contains("PvP enabled")
                        && !line.contains("sound")).toList());
    }

    /**
     * Both commands are refused there, and the hit passes though neither player opted in. Inside
     * arena the same pair is cancelled again.
     */
    @Test
    void aListedRegionForcesPvPAndAnUnlistedOneChangesNothing() throws Exception {
        // Alice's block is 10 5 5, a corner of pvp_zone.
        assertEquals(List.of("[Alice] §cPvP is always on in this region.", ZONE, "hit Alice -> Bob: allowed",
                "hit Alice -> Bob: cancelled"),
                run("region world pvp_zone 0 0 0 10 10 10", "region world arena 20 0 0 30 10 10",
                        "join Alice world 10.9 5 5", "join Bob world", "Alice /pvp", "/pvpadmin Alice on",
                        "hit Alice Bob", "tp Alice world 25 5 5", "tp Bob world 26 5 5", "hit Alice Bob"));
        // Regions belong to one server start.
        assertEquals(List.of("hit Alice -> Bob: cancelled"), run("join Alice world 5 5 5", "join Bob world 5 5 5", "hit Alice Bob"));
    }

    @Test
    void placeholdersAnswerTheEffectiveStatus() throws Exception {
        // Only lines not starting with [ remain, which are the papi answers. Dave reads true
        // without opting in, and an unknown parameter or identifier stays as typed.
        assertEquals(List.of("§7OFF", "§aON true", "true", "%npvp_x% %other_status%"),
                run("join Alice world", "join Dave pvp_world", "papi Alice %npvp_status%", "Alice /pvp",
                        "papi Alice %npvp_status% %npvp_enabled%", "papi Dave %npvp_enabled%",
                        "papi Alice %npvp_x% %other_status%").stream().filter(line -> !line.startsWith("[")).toList());
    }
}
