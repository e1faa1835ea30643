/*
 * A JUnit rule that gives each test a fresh temporary folder and a StubBackend serving from it,
 * started before the test and stopped after; write puts files in the folder and read returns files
 * from it.
 */
package wj.EBroche;

import backend.StubBackend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.rules.ExternalResource;

/** The stand-in backend on 127.0.0.1:80, with its data in a new folder, for one test. */
class Backend extends ExternalResource {
	Path data;
	private StubBackend server;

	@Override
	protected void before() throws Exception {
		data = Files.createTempDirectory("backend");
		server = new StubBackend(data, 80);
		server.start();
	}

	@Override
	protected void after() {
		server.stop();
	}

	void write(String file, String text) throws IOException {
		Files.writeString(data.resolve(file), text, StandardCharsets.UTF_8);
	}

	String read(String file) throws IOException {
		Path path = data.resolve(file);
		// A file that doesn't exist reads as an empty string instead of throwing.
		return Files.exists(path) ? Files.readString(path, StandardCharsets.UTF_8) : "";
	}
}
