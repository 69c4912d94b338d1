package com.bribenex.sdk.dl;

import com.dorrevik.server.CheckTokenServer;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The run's setting that points the channel's https check hosts at a CheckTokenServer here:
 * https://host/path opens http://127.0.0.1:port/host/path, with the port of the latest server.
 */
public final class CheckHosts {

	private static final String PORT = "dl.check.port";

	private CheckHosts() {
	}

	public static void pointAt(CheckTokenServer server) {
		System.setProperty(PORT, String.valueOf(server.getPort()));
		// The factory can be set once per JVM, and Robolectric loads this class once per sandbox.
		if (System.getProperty(PORT + ".handler") != null) {
			return;
		}
		System.setProperty(PORT + ".handler", "set");
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				return new URL("http", "127.0.0.1", Integer.getInteger(PORT), "/" + url.getHost() + url.getPath())
						.openConnection();
			}
		});
	}
}
