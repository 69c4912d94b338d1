/*
 * Robolectric tests of GsonRequest's wire format. A URL's query moves out of the URL into a single
 * encrypted "data" parameter, and a header carries the SDK version. Response bodies arrive
 * encrypted, are decrypted and parsed by Gson into the requested class, and text that is not JSON
 * becomes a ParseError.
 */
package com.dorrevik.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.dorrevik.db.DatabaseUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

	/**
	 * Gson fills these fields by name from the decrypted JSON.
	 */
	static class Player {
		String name;
		int level;
	}

	private final List<Player> delivered = new ArrayList<Player>();

	private GsonRequest<Player> request(String url) {
		// The error listener is null; only successful deliveries are collected.
		return new GsonRequest<Player>(url, delivered::add, null, Player.class);
	}

	private static NetworkResponse body(String text) {
		// Encrypted with DatabaseUtil, as a server reply would be, before parseNetworkResponse
		// decrypts it.
		return new NetworkResponse(DatabaseUtil.encryptBody(text).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void queryGoesEncryptedIntoDataAndTheUrlLosesIt() {
		GsonRequest<Player> request = request("https://api.example.test/role?name=a+b");

		Map<String, String> params = request.getParams();
		assertEquals(1, params.size());
		// The decrypted value is the query as given plus a trailing "&", so name=a+b becomes
		// name=a+b&.
		assertEquals("name=a+b&", DatabaseUtil.decryptBody(params.get("data")));
		assertEquals("https://api.example.test/role", request.getUrl());
		assertEquals("492", request.getHeaders().get("SDK_VERSION"));
	}

	@Test
	public void encryptedJsonReachesTheListenerAsTheGivenType() {
		GsonRequest<Player> request = request("https://api.example.test/role");

		Response<Player> response = request.parseNetworkResponse(body("{\"name\":\"Li\",\"level\":7}"));
		// Called directly because no RequestQueue is running to deliver the parsed result.
		request.deliverResponse(response.result);

		assertEquals(1, delivered.size());
		assertEquals("Li", delivered.get(0).name);
		assertEquals(7, delivered.get(0).level);
	}

	@Test
	public void bodyThatIsNotJsonGivesParseError() {
		// "[1, 2" is cut-off JSON, so parsing fails after a successful decrypt.
		Response<Player> response = request("https://api.example.test/role").parseNetworkResponse(body("[1, 2"));

		assertTrue(response.error instanceof ParseError);
	}
}
