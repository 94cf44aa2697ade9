package com.ibm.cics.explorer.tables.ui.tests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * Starts the assembled IDE workbench (runtime/target/eclipse) with the test fragment installed and
 * turns each line that WorkbenchDriver writes into a test.
 */
class WorkbenchIT {

	@TestFactory
	Stream<DynamicTest> jobsInTheRunningWorkbench() throws Exception {
		Path eclipse = Path.of(System.getProperty("eclipse.home"));
		Path work = Files.createTempDirectory("workbench-it");
		Path configuration = Files.createDirectories(work.resolve("configuration"));
		String ini = Files.readString(eclipse.resolve("configuration/config.ini"));
		String fragment = new File(System.getProperty("test.fragment")).getAbsolutePath();
		Files.writeString(configuration.resolve("config.ini"), ini.replaceFirst("osgi.bundles=", "osgi.bundles=reference\\\\:file\\\\:" + fragment.replace("\\", "/") + ","));
		Path results = work.resolve("results.txt");
		File launcher;
		try (Stream<Path> plugins = Files.list(eclipse.resolve("plugins"))) {
			launcher = plugins.filter(p -> p.getFileName().toString().matches("org\\.eclipse\\.equinox\\.launcher-[0-9].*\\.jar")).findFirst().orElseThrow().toFile();
		}
		Process process = new ProcessBuilder("java", "-Dorg.eclipse.swt.internal.gtk.disableWebKit=true", "-Declipse.e4.inject.javax.warning=false",
				"-Dtables.test.out=" + results, "-Dtables.test.only=" + System.getProperty("tables.test.only", ""),
				"-jar", launcher.getPath(), "-install", eclipse.toUri().toString(), "-configuration", configuration.toUri().toString(), "-clean",
				"-data", work.resolve("workspace").toString(), "-consoleLog", "-nosplash", "-application", "org.eclipse.ui.ide.workbench",
				"-perspective", "com.ibm.cics.core.ui.sm.perspective")
				.inheritIO().start();
		assertTrue(process.waitFor(15, TimeUnit.MINUTES), "the workbench did not close");
		assertTrue(Files.exists(results), "the workbench wrote no results");
		List<String> lines = Files.readAllLines(results);
		assertFalse(lines.isEmpty(), "no checks ran");
		return lines.stream().map(line -> {
			String[] parts = line.split(" ", 3);
			return DynamicTest.dynamicTest(parts[1], () -> {
				if (!"PASS".equals(parts[0])) {
					fail(parts.length > 2 ? parts[2].replace('\u0001', '\n') : "failed");
				}
			});
		});
	}
}
