/*
 * Checks how MessageParser splits "header;payload". The header match ignores case and surrounding
 * spaces, while getHeaderString keeps the case. The payload runs from the first semicolon to the
 * next one. A missing header gives Unknown, and missing parts give null.
 */
package com.selvifen.atroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessageParserTest {

	@Test
	public void splitsHeaderAndPayloadAtTheFirstSemicolon() {
		MessageParser parser = new MessageParser("PingMe@Road ; a;b");
		assertEquals(AtRoadHeader.PingMe, parser.getHeader());
		assertEquals("PingMe@Road", parser.getHeaderString());
		// The payload keeps its leading space and stops at the second semicolon: " a;b" gives "
		// a".
		assertEquals(" a", parser.getPlayload());
		assertEquals(AtRoadHeader.Location, new MessageParser("LOCATION@road;1,2").getHeader());
	}

	@Test
	public void unknownMissingOrNullParts() {
		assertEquals(AtRoadHeader.Unknown, new MessageParser("other@road;1,2").getHeader());
		// With no semicolon the header still matches and the payload is null.
		MessageParser noPayload = new MessageParser("pingme@road");
		assertEquals(AtRoadHeader.PingMe, noPayload.getHeader());
		assertNull(noPayload.getPlayload());
		MessageParser none = new MessageParser(null);
		assertEquals(AtRoadHeader.Unknown, none.getHeader());
		assertNull(none.getHeaderString());
		assertNull(none.getPlayload());
	}
}
