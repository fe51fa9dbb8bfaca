/*
 * Runs the plugin through Console.main, feeding a script as standard input and capturing standard
 * output. After each script line, Console prints the balance and the non-empty stacks, and tests
 * check the tail of that text or parts of it. A TemporaryFolder serves as the plugins folder, so
 * the MobsToEggs data folder is fresh in each test. System.out is swapped before each test and
 * restored after it.
 */
package org.telnetia.mobs_to_eggs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import example.Console;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    /**
     * Thirty-six lines of full stone stacks take all 36 player slots, because a full stack never
     * merges, so the next item finds no room.
     */
    private static final String FULL = String.join("\n", java.util.Collections.nCopies(36, "give STONE 64"));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PrintStream console = System.out;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    @Before
    public void capture() throws IOException {
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
    }

    @After
    public void release() {
        System.setOut(console);
    }

    private String play(String... lines) {
        // The buffer is cleared first, so the result holds only this run's output and not text
        // printed earlier in the test.
        bytes.reset();
        // Console.main reads until input ends, and it builds a new server and player with a zero
        // balance, so runs share only the config file.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
        Console.main(new String[] {folder.getRoot().getPath()});
        return new String(bytes.toByteArray(), UTF_8);
    }

    @Test
    public void enableWritesConfigOnlyWithEconomy() throws IOException {
        // No Economy is registered here, so enable prints the Vault message and creates no folder,
        // while play() registers one.
        new Server(folder.getRoot()).enable();
        assertEquals("Need Vault and Economy plugins!\n", bytes.toString("UTF-8"));
        assertFalse(new File(folder.getRoot(), "MobsToEggs").exists());
        play();
        assertTrue(new File(folder.getRoot(), "MobsToEggs/config.yml").exists());
    }

    @Test
    public void editedSettingsTakeEffect() throws IOException {
        Files.write(new File(folder.newFolder("MobsToEggs"), "config.yml").toPath(), "eggPrice: 2\neggName: '&6Trap'\nnoMoney: broke\n".getBytes());
        // With a price of 2, paying 3 buys one egg named §6Trap and leaves 1.0, so the second
        // catch prints the configured noMoney text.
        assertTrue(play("pay 3", "/egg catch", "/egg catch").endsWith("broke\n1.0 [EGG 1 §6Trap]\n"));
    }

    @Test
    public void catchBuysOneEgg() {
        // Paying 6 leaves 0.5, which shows the bundled price is 5.5.
        assertTrue(play("/egg catch", "pay 6", "/egg catch").endsWith("средств.\n0.0 []\n6.0 []\nВы купили яйцо!\n0.5 [EGG 1 §rЛовушка для моба]\n"));
        // When the inventory is full, catch prints the no-room message and takes no money.
        assertTrue(play("pay 6", FULL, "/egg catch").contains("места!\n6.0 ["));
    }

    @Test
    public void returnRefundsOneTrapEgg() {
        // The plain egg does not merge with the trap egg because their display names differ, so
        // the first return refunds 5.5 and the second finds no trap egg.
        assertTrue(play("pay 5.5", "/egg catch", "give EGG", "/egg return", "/egg return").endsWith("возвращено.\n5.5 [EGG 1]\nВ вашем инвентаре нет яйца на продажу.\n5.5 [EGG 1]\n"));
    }

    @Test
    public void commandIsForPlayersWithAWord() {
        // A line without a slash comes from the console sender, which is not a player; a missing
        // or unknown word prints the usage.
        assertEquals("§cThis command only for player.\n0.0 []\n/egg <catch|return>\n0.0 []\n/egg <catch|return>\n0.0 []\n", play("egg catch", "/egg", "/egg sell"));
    }

    @Test
    public void trapEggCatchesTheMobItHits() {
        // The egg's launch uses up slot 0, so the COW spawn egg fills it.
        assertTrue(play("pay 5.5", "/egg catch", "throw COW").endsWith("COW removed\ncancelled: true\nhatched: false\n0.0 [MONSTER_EGG COW 1]\n"));
        // Only one of the two eggs is thrown, and slot 0 stays occupied, so the spawn egg has no
        // room and is dropped.
        assertTrue(play("pay 11", "/egg catch", "/egg catch", FULL, "throw PIG").contains("dropped MONSTER_EGG PIG 1"));
        // A PLAYER target and a damage event already cancelled ("x") both yield no spawn egg.
        assertFalse(play("pay 11", "/egg catch", "/egg catch", "throw PLAYER", "throw COW x").contains("MONSTER"));
        // A plain egg not bought with /egg catch hatches as usual.
        assertTrue(play("give EGG", "throw COW").endsWith("cancelled: false\nhatched: true\n0.0 []\n"));
    }

    @Test
    public void trapEggNeverHatches() {
        assertTrue(play("pay 5.5", "/egg catch", "throw").endsWith("hatched: false\n0.0 []\n"));
    }

    @Test
    public void trapEggStaysWithItsOwner() {
        for (String move : new String[] {"drop", "put", "shift", "drag"}) {
            // Each move acts on the item in slot 0.
            assertTrue(move, play("pay 5.5", "/egg catch", move).contains("cancelled: true"));
            assertTrue(move, play("give STONE", move).contains("cancelled: false"));
        }
    }
}
