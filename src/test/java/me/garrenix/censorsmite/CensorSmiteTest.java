/*
 * Drives the plugin compiled into target/classes through the stub Server. It feeds the server
 * console and chat lines, then checks what the plugin prints and what it leaves in its config
 * file. Each test gets a fresh server and output buffer, and teardown deletes the config so the
 * next test starts from defaults. edit alters the saved file by text substitution and then reloads
 * it through the plugin's own command.
 */
package me.garrenix.censorsmite;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CensorSmiteTest {
	/**
	 * Relative to the working directory, this must match the plugins/<name>/config.yml path the
	 * stub JavaPlugin saves to.
	 */
	Path config = Path.of("plugins/CensorSmite/config.yml");
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void enable() throws Exception {
		System.setOut(new PrintStream(out, true));
		server = new Server(new File("target/classes"));
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
		// Files.delete throws if the plugin never saved a config, so that failure surfaces here.
		Files.delete(config);
	}

	String run(String... lines) throws Exception {
		// Server.line waits for its tasks, so after the reset the buffer holds only these lines'
		// output.
		out.reset();
		for (String line : lines)
			server.line(line);
		return out.toString();
	}

	/**
	 * If from is absent, the file is rewritten unchanged and the caller sees only the reload
	 * output.
	 */
	String edit(String from, String to) throws Exception {
		Files.writeString(config, Files.readString(config).replace(from, to));
		return run("/reloadcensoredconfig");
	}

	@Test
	void enableWritesDefaultsAndKeepsValues() throws Exception {
		edit("allow-kick: true", "allow-kick: false");
		// Restarting shows that the saved false survives enable, and the regex needs the default
		// word list ahead of it.
		server.stop();
		enable();
		assertTrue(Files.readString(config).matches("(?s).*- frick.*allow-kick: false.*"));
	}

	@Test
	void addBlocksWord() throws Exception {
		run("/addcensoredword heck");
		assertTrue(Files.readString(config).contains("- heck"));
		assertTrue(run("Steve: heck").contains("[lightning]"));
	}

	@Test
	void deleteUnblocksWord() throws Exception {
		run("/deletecensoredword frick");
		assertFalse(Files.readString(config).contains("frick"));
		assertEquals("[broadcast] <Steve> frick\n", run("Steve: frick"));
	}

	@Test
	void reloadTakesUpHandEdit() throws Exception {
		edit("- frick", "- gosh");
		assertTrue(run("Steve: gosh").contains("[lightning]"));
	}

	@Test
	void blockedWordIsPunishedAndOthersPass() throws Exception {
		assertEquals("""
				[lightning] effect struck
				[to Steve] §4Censor§cSmite §8»§r Do not say frick!
				[Steve] health 17.0
				""", run("Steve: oh frick"));
		assertEquals("[broadcast] <Steve> Frick frick,\n[broadcast] <Alex> frick\n", run("Steve: Frick frick,", "op Alex", "Alex: frick"));
		// The default 1.5 hearts took health from 20 to 17.0; 15 hearts is more than a full 20, so
		// both health lines read 0.0.
		edit("hearts: 1.5", "hearts: 15");
		assertTrue(run("Steve: frick frick").matches("(?s).*health 0.0.*health 0.0\n"));
	}

	@Test
	void muteCancelsChatUntilScheduledUnmute() throws Exception {
		edit("mute-after-warnings: 3", "mute-after-warnings: 1");
		edit("seconds: 60", "seconds: 1");
		assertTrue(run("Steve: frick", "Steve: frick").contains("You have been muted"));
		assertTrue(run("Steve: hi").endsWith("You are muted for using censored words too many times!\n"));
		// The unmute is a scheduled task, so this polls for up to ten seconds until chat passes
		// again.
		long end = System.currentTimeMillis() + 10000;
		while (!run("Steve: hi").contains("<Steve> hi")) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@Test
	void kickBroadcastsAndRestartsCount() throws Exception {
		for (int i = 0; i < 2; i++) {
			String kicked = run("Steve: frick frick frick frick frick frick");
			// Two parts means exactly one kick message, and the second loop pass shows the count
			// starts over after a kick.
			assertEquals(2, kicked.split("kicked: §cKicked for blocked words.").length);
			assertTrue(kicked.contains("[broadcast] §4Censor§cSmite §8»§r §cSteve was kicked"));
		}
	}

	@Test
	void commandErrorsAreAnswered() throws Exception {
		String before = Files.readString(config);
		// Non-op Steve is denied three times, which splits into four parts, and the file must stay
		// untouched.
		assertEquals(4, run("Steve: /addcensoredword a", "Steve: /deletecensoredword frick", "Steve: /reloadcensoredconfig").split("You do not have permission").length);
		assertEquals(before, Files.readString(config));
		assertTrue(run("/addcensoredword", "/deletecensoredword a b", "/reloadcensoredconfig now", "/addcensoredword frick", "/deletecensoredword gosh")
				.matches("(?s).*Usage: /addcensoredword <word>.*Usage: /deletecensoredword <word>.*Usage: /reloadcensoredconfig\n.*frick§c§o, is already blocked!.*gosh§c§o, isn't blocked!\n"));
	}
}
