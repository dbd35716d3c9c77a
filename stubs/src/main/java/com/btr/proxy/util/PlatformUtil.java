// Stand-in for the proxy-vole library (no registry serves it): only the members that
// TaxonomyUpdateOperation calls. The platform is told from the os.name system property.
package com.btr.proxy.util;

public class PlatformUtil {

	public enum Platform { WIN, LINUX, MAC_OS, OTHER }

	public static Platform getCurrentPlattform() {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows")) {
			return Platform.WIN;
		} else if (os.startsWith("linux")) {
			return Platform.LINUX;
		} else if (os.startsWith("mac")) {
			return Platform.MAC_OS;
		}
		return Platform.OTHER;
	}
}
