/*
 * Checks the JSON reader and writer end to end: FlipboardJsonParser turns text into
 * AvailabilityResponse objects whose getters accept dotted paths, and AbstractJsonWriter turns
 * those objects back into text. A round trip through both must give the same text again.
 */
package flipboard.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.List;
import org.junit.Test;

/** The generic JSON reading the app uses for server replies, stored blobs and the widget's state. */
public class JsonValueParsingTest {
    @Test
    public void readsValuesOfEveryKind() throws IOException {
        AvailabilityResponse o = new FlipboardJsonParser(
            "{\"s\":\"a\\u00e9\\n\",\"i\":-12,\"l\":1234567890,\"d\":1.5e2,\"t\":true,\"n\":null,\"a\":[1,\"x\",{\"k\":false}],\"o\":{\"p\":{\"q\":7}}}").readObject();
        assertEquals("a\u00e9\n", o.getString("s"));
        // The boxed type is pinned here: -12 comes back as an Integer and 1234567890 as a Long,
        // and assertEquals never treats an Integer and a Long as equal.
        assertEquals(Integer.valueOf(-12), o.getValue("i"));
        assertEquals(Long.valueOf(1234567890L), o.getValue("l"));
        assertEquals(150.0, (Double) o.getValue("d"), 0);
        assertTrue(o.getBoolean("t"));
        assertNull(o.getValue("n"));
        List a = o.getList("a");
        assertEquals(3, a.size());
        assertEquals(Boolean.FALSE, ((AvailabilityResponse) a.get(2)).getValue("k"));
        // A dotted key walks nested objects, from o through p to q.
        assertEquals(Integer.valueOf(7), o.getValue("o.p.q"));
        assertEquals(1234567890L, o.getLong("l"));
        long now = System.currentTimeMillis();
        // getLong does not return the stored 7 as is: it reads it as 7 seconds from the current
        // time, so the window runs from now + 7000 ms to just under a minute ahead.
        long soon = o.getLong("o.p.q");
        assertTrue("small numbers are seconds from now", soon >= now + 7000 && soon < now + 60000);
    }

    @Test
    public void rejectsBrokenInput() {
        // An unclosed array, a missing colon and a stray character must each end in an
        // IOException; fail names the input that parsed anyway.
        for (String broken : new String[] {"{\"a\":[1,2", "{\"a\" 1}", "@"}) {
            try {
                new FlipboardJsonParser(broken).readValue();
                fail(broken);
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void writesValuesBackAsJson() throws IOException {
        AvailabilityResponse o = new AvailabilityResponse("a", 1, "b.c", "x\"y");
        // Keys keep the order they were given in, "b.c" builds an object b that holds c, and the
        // quote inside the value comes out escaped.
        assertEquals("{\"a\":1,\"b\":{\"c\":\"x\\\"y\"}}", AbstractJsonWriter.toJsonString(o));
        AvailabilityResponse back = new FlipboardJsonParser(AbstractJsonWriter.toJsonString(o)).readObject();
        assertEquals("x\"y", back.getString("b.c"));
        assertEquals(AbstractJsonWriter.toJsonString(o), AbstractJsonWriter.toJsonString(back));
    }
}
