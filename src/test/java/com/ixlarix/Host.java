package com.ixlarix;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.FilesApi;
import standin.StandInServer;

/**
 * Test helper: the stand-in server in this JVM, started in the surefire folder with the built
 * classes packed into plugins/EagleEye.jar, and the ServerMods files API stand-in beside it.
 */
final class Host {
	static final File FOLDER = new File("plugins/EagleEye");
	static final File API_DATA = new File("servermods-files.json");
	private static boolean apiStarted;

	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final StandInServer server;

	/** A new plugins/ with only the jar, and an API whose newest file is "EagleEye v1.5.0". */
	static void fresh() throws IOException {
		Path plugins = Paths.get("plugins");
		if (Files.exists(plugins))
			try (Stream<Path> all = Files.walk(plugins)) {
				for (Path p : all.sorted(Comparator.reverseOrder()).collect(Collectors.toList()))
					Files.delete(p);
			}
		Files.createDirectories(plugins);
		Path classes = Paths.get("../classes");
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.resolve("EagleEye.jar")));
				Stream<Path> all = Files.walk(classes)) {
			for (Path p : all.filter(Files::isRegularFile).collect(Collectors.toList())) {
				jar.putNextEntry(new JarEntry(classes.relativize(p).toString().replace('\\', '/')));
				Files.copy(p, jar);
			}
		}
		newest("EagleEye v1.5.0");
		if (!apiStarted) {
			int port = FilesApi.start(API_DATA, 0).getAddress().getPort();
			System.setProperty("servermods.host", "http://127.0.0.1:" + port);
			apiStarted = true;
		}
	}

	/** The API's files for EagleEye: an older one, then one named newestName. */
	static void newest(String newestName) throws IOException {
		write(API_DATA, "{\"40263\": [{\"name\": \"EagleEye v1.0.0\", \"downloadUrl\": \"http://127.0.0.1/old.jar\", \"releaseType\": \"release\"},"
				+ " {\"name\": \"" + newestName + "\", \"downloadUrl\": \"http://127.0.0.1/new.jar\", \"releaseType\": \"beta\"}]}");
	}

	static void write(File file, String text) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static String log(String name) throws IOException {
		return read(new File(FOLDER, "new_logs/" + name));
	}

	/** Loads and enables plugins/*.jar, as the server's start does. */
	Host() {
		server = new StandInServer(new PrintStream(buffer, true));
		server.loadPlugins(new File("plugins"));
	}

	/** Console lines, as typed; returns what they printed. */
	String run(String... lines) {
		int from = output().length();
		for (String line : lines)
			server.console(line);
		return output().substring(from);
	}

	String output() {
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Waits up to five seconds for a line that another thread prints. */
	void await(String text) throws InterruptedException {
		for (int i = 0; i < 100 && !output().contains(text); i++)
			Thread.sleep(50);
		if (!output().contains(text))
			fail("no \"" + text + "\" in:\n" + output());
	}

	StandInServer server() {
		return server;
	}
}
