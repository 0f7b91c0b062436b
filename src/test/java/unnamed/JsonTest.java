package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonTest {

    @Test
    public void objectsWithStringsEscapesNumbersArraysAndObjectsParseAndEncodeBack() throws JsonException {
        JsonParser json = new JsonParser(" { \"text\" : \"say \\\"hi\\\"\\n\\u0041\\/b\", 'n': -12, \"x\": 2.5,"
                + " \"ok\": true, \"none\": null, \"list\": [1, \"a\\\\b\", {\"k\": false}, [], null],"
                + " \"inner\": {\"url\": \"http://x.example/?a=1&b=2\"}, } ");
        assertEquals("say \"hi\"\nA/b", json.getString("text"));
        assertEquals("-12", json.getString("n"));
        assertEquals("2.5", json.getString("x"));
        assertEquals("true", json.getString("ok"));
        assertEquals("[1,\"a\\\\b\",{\"k\":false},[],null]", json.getString("list"));
        assertEquals("http://x.example/?a=1&b=2", new JsonParser(json.getString("inner")).getString("url"));
        assertEquals("\"tab\\there\\u0001\"", JsonParser.encode("tab\there\u0001"));
        assertEquals("{}", new JsonParser("{}").toString());
    }

    @Test
    public void missingKeysAndBadTextGiveAJsonException() {
        String[] bad = {"", "[1]", "{\"a\" 1}", "{\"a\": \"open", "{\"a\": [1 2]}", "{\"a\": }", "{\"a\": 1",
            "{\"a\": wrong}", "{\"a\": \"\\u00g1\"}"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new JsonParser(bad[i]);
                fail("parsed " + bad[i]);
            } catch (JsonException expected) {
            }
        }
        try {
            new JsonParser("{\"none\": null}").getString("none");
            fail("null is no value");
        } catch (JsonException expected) {
        }
    }
}
