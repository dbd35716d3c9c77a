package org.briravio.bissap.testing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Runs a test class inside Equinox, the way the program runs its code: the platform bundles that
 * the platform module lays out, the project's bundles on the test class path (jars unpacked into
 * folders), the module under test from target/classes and its tests as a fragment of it
 * (target/test-classes). No application is started. One framework serves the whole test JVM.
 * The fragment contributes the product, with the database properties that the program's product
 * gives and a free port, so that tests and a running program do not meet on one port. Each test
 * runs with the host plug-in's class loader as context class loader.
 */
public class PlatformRunner extends Runner {

	private static Bundle host;

	private final Runner runner;

	public PlatformRunner(Class<?> testClass) throws Exception {
		runner = new BlockJUnit4ClassRunner(start().loadClass(testClass.getName()));
	}

	@Override
	public Description getDescription() {
		return runner.getDescription();
	}

	@Override
	public void run(RunNotifier notifier) {
		// As in the program, libraries such as Spring find resources and classes through the
		// plug-ins rather than the test class path.
		Thread.currentThread().setContextClassLoader(host.adapt(BundleWiring.class).getClassLoader());
		runner.run(notifier);
	}

	private static synchronized Bundle start() throws Exception {
		if (host != null) {
			return host;
		}
		File module = new File(System.getProperty("user.dir"));
		File area = new File(module, "target/platform");
		deleteTree(area);
		File root = module;
		while (!new File(root, "platform/target/plugins").isDirectory()) {
			root = root.getParentFile();
		}
		List<String> bundles = new ArrayList<String>();
		for (File jar : new File(root, "platform/target/plugins").listFiles()) {
			String name = jar.getName();
			if (name.startsWith("org.eclipse.osgi-")) {
				continue;
			}
			String start = "";
			if (name.matches("(org\\.eclipse\\.equinox\\.common|org\\.apache\\.felix\\.scr|org\\.eclipse\\.equinox\\.event)-.*")) {
				start = "@2:start";
			} else if (name.startsWith("org.eclipse.core.runtime-")) {
				start = "@start";
			}
			bundles.add("reference:" + jar.toURI() + start);
		}
		File classes = new File(module, "target/classes");
		String hostName = null;
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry);
			String name = symbolicName(file);
			if (name == null || !name.startsWith("org.briravio.")) {
				continue;
			}
			if (file.equals(classes.getAbsoluteFile())) {
				hostName = name;
			} else if (file.isFile() && !name.equals("org.briravio.bissap.libs")) {
				file = unpack(file, new File(area, "bundles/" + name));
			}
			bundles.add("reference:" + file.toURI());
		}
		File tests = new File(module, "target/test-classes");
		File manifest = new File(tests, "META-INF/MANIFEST.MF");
		manifest.getParentFile().mkdirs();
		Files.writeString(manifest.toPath(), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: "
				+ hostName + ".tests;singleton:=true\nBundle-Version: 1.0.0\nFragment-Host: " + hostName + "\n");
		bundles.add("reference:" + tests.toURI());
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Files.writeString(new File(tests, "fragment.xml").toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?eclipse version=\"3.4\"?>\n"
				+ "<fragment><extension id=\"test\" point=\"org.eclipse.core.runtime.products\"><product name=\"test\" application=\"org.briravio.bissap.application\">"
				+ "<property name=\"bissap.persistence.db.port\" value=\"" + port + "\"/>"
				+ "<property name=\"bissap.persistence.db.user\" value=\"bissap\"/>"
				+ "<property name=\"bissap.persistence.db.password\" value=\"bissap bissap\"/></product></extension></fragment>\n");

		Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.install.area", area.toURI().toString());
		properties.put("osgi.configuration.area", new File(area, "configuration").toURI().toString());
		properties.put("osgi.instance.area", new File(area, "workspace").toURI().toString());
		properties.put("osgi.bundles", String.join(",", bundles));
		properties.put("osgi.bundles.defaultStartLevel", "4");
		properties.put("osgi.nls.warnings", "ignore");
		properties.put("eclipse.ignoreApp", "true");
		properties.put("osgi.noShutdown", "true");
		properties.put("eclipse.product", hostName + ".test");
		// JUnit is shared with the runner that surefire started.
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "org.junit.*,junit.*,org.hamcrest.*");
		EclipseStarter.setInitialProperties(properties);
		BundleContext context = EclipseStarter.startup(new String[0], null);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				try {
					EclipseStarter.shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		for (Bundle bundle : context.getBundles()) {
			if (bundle.getSymbolicName().equals(hostName)) {
				host = bundle;
			} else if (bundle.getSymbolicName().equals("org.eclipse.equinox.app")) {
				// hands out the product
				bundle.start();
			}
		}
		return host;
	}

	private static String symbolicName(File file) throws IOException {
		Manifest manifest = null;
		if (file.isDirectory()) {
			File mf = new File(file, "META-INF/MANIFEST.MF");
			if (mf.isFile()) {
				try (InputStream in = new FileInputStream(mf)) {
					manifest = new Manifest(in);
				}
			}
		} else if (file.getName().endsWith(".jar")) {
			try (JarFile jar = new JarFile(file)) {
				manifest = jar.getManifest();
			}
		}
		String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		return name == null ? null : name.split(";")[0].trim();
	}

	private static File unpack(File jar, File dir) throws IOException {
		try (JarFile file = new JarFile(jar)) {
			for (ZipEntry entry : java.util.Collections.list(file.entries())) {
				File out = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (InputStream in = file.getInputStream(entry); FileOutputStream os = new FileOutputStream(out)) {
					in.transferTo(os);
				}
			}
		}
		return dir;
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
