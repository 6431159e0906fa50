/*
 * Drives the plugin through the stub server: each test builds a new server in a temporary folder,
 * feeds it lines such as "A join uuid.me" or "A /uuid", and compares the printed replies, some
 * built by shown() from the stub's name-based UUIDs. Some tests also read or rewrite the stored
 * YAML files.
 */
package me.qu4k;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MainClassTest {

	static final String DENIED = "[B] §cNo permission.\n";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Bukkit server;
	Path list;

	@BeforeEach
	void start(@TempDir Path root) throws Exception {
		// Every stub sender prints to standard output, so capturing it here is how run() sees the
		// replies.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Bukkit(root.toFile());
		list = root.resolve("plugins/UUID/UUID/PlayersUUID.yml");
	}

	String run(String... lines) throws Exception {
		// Clearing first means only the output of these lines is returned, not that of earlier
		// setup calls.
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString("UTF-8");
	}

	static String id(String name) {
		return new Player(name, false, List.of()).getUniqueId().toString();
	}

	static String shown(String title, String name) {
		return "[A]  \n[A] §7" + title + "\n[A] §7" + id(name).replace("-", "§c-§7") + "\n[A]  \n";
	}

	@Test
	void ownUuid() throws Exception {
		// Joining again replaces A with the new grant, and endsWith allows for anything printed on
		// join.
		for (String grant : List.of("uuid.me", "op", "uuid.*"))
			assertTrue(run("A join " + grant, "A /uuid").endsWith(shown("Your UUID:", "A")));
		assertEquals(DENIED, run("B join", "B /uuid"));
	}

	@Test
	void othersUuid() throws Exception {
		run("A join uuid.others", "B join");
		// Typing b finds player B, and the title echoes the name as it was typed.
		assertEquals(shown("UUID of §cb§7:", "B"), run("A /uuid b"));
		assertEquals("[A] §cC$ is offline.\n", run("A /uuid C$"));
		assertEquals(DENIED, run("B /uuid A"));
	}

	@Test
	void clear() throws Exception {
		run("A join uuid.clear", "B join");
		assertEquals(DENIED, run("B /uuid clear"));
		assertTrue(Files.readString(list).contains(id("B")));
		assertEquals("[A] §7UUID list cleared.\n", run("A /uuid clear"));
		assertFalse(Files.readString(list).contains(id("B")));
	}

	@Test
	void tooManyArgumentsAndConsole() throws Exception {
		assertEquals("[A] §cTry §7/uuid x\\\n", run("A join", "A /uuid x\\ y"));
		assertEquals("[console] /uuid [player|clear]\n", run("console /uuid"));
	}

	@Test
	void sign() throws Exception {
		run("A join uuid.sign.create uuid.sign.click");
		assertEquals("", run("A click", "A sign x", "A click"));
		assertEquals("[A] §7UUID sign created.\n", run("A sign [uuid]"));
		assertEquals(shown("Your UUID:", "A"), run("A click"));
		Path config = list.getParent().resolveSibling("config.yml");
		// With every true in config.yml turned to false and a command run, using and creating
		// signs stays silent.
		Files.writeString(config, Files.readString(config).replace("true", "false"));
		run("A /uuid");
		assertEquals("", run("A click", "A sign [UUID]"));
	}

	@Test
	void join() throws Exception {
		run("A join", "B join uuid.no.registration");
		assertTrue(Files.readString(list).contains(id("A") + ": A"));
		assertFalse(Files.readString(list).contains(id("B")));
	}

	@Test
	void loadFiles() throws Exception {
		assertTrue(Files.exists(list));
		Files.writeString(list, "UUID:\n  z: Z\n");
		((MainClass) server.plugin).loadFiles();
		run("A join");
		assertTrue(Files.readString(list).contains("z: Z"));
	}
}
