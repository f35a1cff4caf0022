package org.sybero.validation;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.launch.Framework;

/**
 * Boots the real Eclipse bundles of the test class path, this plug-in included, in an OSGi
 * framework, with a new workspace and framework storage under target/.
 */
public final class EclipseRuntime {

	private static Framework framework;

	public static void start() throws Exception {
		Path target = Files.createDirectories(Path.of("target").toAbsolutePath());
		// A new folder each run: the extension registry caches plugin.xml in the storage.
		Path run = Files.createTempDirectory(target, "runtime");
		Map<String, String> props = new HashMap<>();
		props.put("osgi.instance.area", run.resolve("workspace").toUri().toString());
		props.put(Constants.FRAMEWORK_STORAGE, run.resolve("osgi").toString());
		framework = Atomos.newAtomos().newFramework(props);
		framework.start();
		// The workspace reads the marker types when it opens, before this plug-in is registered.
		Bundle resources = FrameworkUtil.getBundle(ResourcesPlugin.class);
		resources.stop();
		resources.start();
	}

	/** Creates an empty file, and its project, in the workspace; path is "project/file". */
	public static IFile createFile(String path) throws Exception {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path(path));
		file.getProject().create(null);
		file.getProject().open(null);
		file.create(new ByteArrayInputStream(new byte[0]), true, null);
		return file;
	}

	/** Waits, at most ten seconds, until the scheduled workspace jobs have run. */
	public static void waitForJobs() throws InterruptedException {
		IJobManager jobManager = Job.getJobManager();
		for (int i = 0; i < 1000 && !jobManager.isIdle(); i++) {
			Thread.sleep(10);
		}
	}

	public static void stop() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
	}
}
