/*
 * Checks ChannelUtils' lookup from channel id to name: known ids give their names, empty and null
 * ids give "", and an unknown id gives null.
 */
package com.bribenex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ChannelUtilsTest {

	@Test
	public void knownIdGivesItsNameEmptyGivesEmptyUnknownGivesNull() {
		ChannelUtils channels = ChannelUtils.getInstance();
		assertEquals("DANG", channels.getChannel("1020"));
		assertEquals("HUAQING", channels.getChannel("1137"));
		assertEquals("", channels.getChannel(""));
		assertEquals("", channels.getChannel(null));
		assertNull(channels.getChannel("1044"));
	}
}
