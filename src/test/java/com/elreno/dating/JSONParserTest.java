/*
 * Checks that JSONParser.getJSONFromUrl returns the parsed object for a JSON answer, and an empty
 * object when the body is not JSON or no server answers.
 */
package com.elreno.dating;

import static org.junit.Assert.assertEquals;

import com.elreno.utils.JSONParser;

import org.junit.Test;

/** The JSON reader that every screen's request rests on. */
public class JSONParserTest extends AppTest {

	@Test
	public void anAnswerThatIsNoJsonOrNoAnswerGivesAnEmptyObject() {
		JSONParser parser = new JSONParser();
		String services = "http://backend.example/dating/web-services/";
		// place.php for an unknown place still answers with a one-key object.
		assertEquals(1, parser.getJSONFromUrl(services + "place.php?location_id=Nowhere").length());
		assertEquals("0 is no JSON", 0, parser.getJSONFromUrl(services + "im.php?action=authenticateUser").length());
		assertEquals("no server", 0, parser.getJSONFromUrl("http://backend.example:9/closed.php").length());
	}
}
