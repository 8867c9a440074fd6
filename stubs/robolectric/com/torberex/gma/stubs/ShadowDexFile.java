/*
 * Stand-in for the Android host under Robolectric: dalvik.system.DexFile.
 * Robolectric runs the app from compiled .class files, not from a dex in the APK: DexFile's natives
 * return null there and entries() throws a NullPointerException, so FunctionCallController.setup
 * finds no front call. This shadow lists what the APK's dex would hold: every class compiled from
 * the app, found in the class-path folder that holds the app's classes (the one holding
 * com.torberex.gma.BuildConfig), and the test classes, which stand for what a test build bundles
 * with the app (a plug-in front call among them), as dotted names, nested classes included
 * (Outer$Inner).
 */
package com.torberex.gma.stubs;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Implements(DexFile.class)
public class ShadowDexFile {
	private static final String APP_CLASS = "com/torberex/gma/BuildConfig.class";

	/**
	 * The class-path folder that holds the app's compiled classes.
	 */
	public static Path appClassesFolder() {
		return classesFolder(APP_CLASS);
	}

	/**
	 * The class-path folder that holds the given class file.
	 */
	private static Path classesFolder(final String classFile) {
		URL url = ShadowDexFile.class.getClassLoader().getResource(classFile);
		Path root;
		try {
			root = Paths.get(url.toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		for (int i = Paths.get(classFile).getNameCount(); i > 0; i--) {
			root = root.getParent();
		}
		return root;
	}

	@Implementation
	protected Enumeration<String> entries() {
		Path testClasses = classesFolder(ShadowDexFile.class.getName().replace('.', '/') + ".class");
		return Collections.enumeration(Stream.of(appClassesFolder(), testClasses).distinct()
				.flatMap(ShadowDexFile::classNames).sorted().collect(Collectors.toList()));
	}

	private static Stream<String> classNames(final Path root) {
		try (Stream<Path> files = Files.walk(root)) {
			return files
					.filter(f -> f.getFileName().toString().endsWith(".class") && !f.getFileName().toString().equals("module-info.class"))
					.map(f -> {
						String relative = root.relativize(f).toString();
						return relative.substring(0, relative.length() - ".class".length()).replace(f.getFileSystem().getSeparator(), ".");
					})
					.collect(Collectors.toList()).stream();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
