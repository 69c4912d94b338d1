/*
 * Stand-in for the DL channel's account server, which can't be reached here: it answers the login
 * token check on 127.0.0.1, at POST /<the channel's host>/api/cp/checkToken, for one appKey and
 * one player age. It keeps the host of each check it got and can answer a host with an HTTP error.
 */
package com.dorrevik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckTokenServer {

	private static final String PATH = "/api/cp/checkToken";

	private final String appKey;
	private final int age;
	private final HttpServer server;
	private final List<String> checkedHosts = Collections.synchronizedList(new ArrayList<String>());
	private final Set<String> failingHosts = Collections.synchronizedSet(new HashSet<String>());

	public CheckTokenServer(String appKey, int age) throws IOException {
		this.appKey = appKey;
		this.age = age;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * The channel host of each check, in the order they came.
	 */
	public List<String> getCheckedHosts() {
		return new ArrayList<String>(checkedHosts);
	}

	/**
	 * Checks for this host get an HTTP 500 from now on.
	 */
	public void failHost(String host) {
		failingHosts.add(host);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int slash = path.indexOf('/', 1);
		String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
		checkedHosts.add(host);
		int status = 200;
		byte[] answer = new byte[0];
		if (failingHosts.contains(host)) {
			status = 500;
		} else if (slash < 0 || !PATH.equals(path.substring(slash)) || !"POST".equals(exchange.getRequestMethod())) {
			status = 404;
		} else {
			Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
			String expected = md5(form.get("appid") + "|" + appKey + "|" + form.get("token") + "|" + form.get("umid"));
			boolean valid = expected.equals(form.get("sig"));
			answer = String.format("{\"msg_code\":%d,\"msg_desc\":\"%s\",\"valid\":%d,\"age\":%d}",
					valid ? 2000 : 4001, valid ? "success" : "sig error", valid ? 1 : 0, age)
					.getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		if (answer.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
		exchange.close();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			body.write(buffer, 0, n);
		}
		return body.toString("UTF-8");
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
