package lv.lu.mii.repositoryBrowser.common.stores;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads classes from JARs added at run time, e.g. the generated schema classes of a Gralab
 * store. The classes are found through the context class loader of the thread that added the JAR.
 */
public class PluginClassLoader extends URLClassLoader {

	private static PluginClassLoader instance;

	private PluginClassLoader() {
		super(new URL[0], PluginClassLoader.class.getClassLoader());
	}

	public static void addJar(File jarFile) throws MalformedURLException {
		if (instance == null) {
			instance = new PluginClassLoader();
		}
		instance.addURL(jarFile.toURI().toURL());
		Thread.currentThread().setContextClassLoader(instance);
	}
}
