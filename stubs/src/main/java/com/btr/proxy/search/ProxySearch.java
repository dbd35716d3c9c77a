// Stand-in for the proxy-vole library (no registry serves it): only the members that
// TaxonomyUpdateOperation calls. The strategies are recorded and the JVM's own default
// ProxySelector is handed on.
package com.btr.proxy.search;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

public class ProxySearch {

	public enum Strategy { OS_DEFAULT, JAVA, IE, FIREFOX, GNOME, KDE }

	private List<Strategy> strategies = new ArrayList<Strategy>();

	public void addStrategy(Strategy strategy) {
		strategies.add(strategy);
	}

	public ProxySelector getProxySelector() {
		return ProxySelector.getDefault();
	}
}
