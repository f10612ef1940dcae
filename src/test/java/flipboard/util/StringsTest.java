/*
 * Checks Strings.format on printf-style patterns (conversions, widths, flags, grouping, hex case,
 * null and literal percent, nested Strings arguments), the FormatException it throws on bad input,
 * and the join helpers. Each test calls the static methods directly, with no shared state.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

/** The app's own formatter, which every log line and formatted UI text goes through. */
public class StringsTest {
    @Test
    public void formatsConversionsWidthsAndFlags() {
        assertEquals("a-42-x", Strings.format("%s-%d-%c", "a", 42, 'x'));
        // The comma flag groups by thousands, and a negative value keeps its sign ahead of the
        // first group.
        assertEquals("1,234,567", Strings.format("%,d", 1234567));
        assertEquals("-1,000", Strings.format("%,d", -1000));
        // Each spec pads 42 to width 5: spaces on the left, zeros on the left, then spaces on the
        // right with the minus flag.
        assertEquals("   42|00042|42   |", Strings.format("%5d|%05d|%-5d|", 42, 42, 42));
        // A star takes the width from the next argument, so 4 pads "ab" to four characters.
        assertEquals("  ab", Strings.format("%*s", 4, "ab"));
        assertEquals("3.14", Strings.format("%.2f", 3.14159f));
        assertEquals("ff|FF", Strings.format("%x|%X", 255, 255));
        // The cast passes null as one argument rather than as a null varargs array; a doubled
        // percent writes one literal percent.
        assertEquals("null 100%", Strings.format("%s 100%%", (Object) null));
        // A Strings argument expands its own pattern and arguments inside the outer text.
        assertEquals("in: inner 7", Strings.format("in: %s", new Strings("inner %d", 7)));
    }

    @Test
    public void patternWithoutArgumentsIsVerbatim() {
        // With no arguments the pattern comes back unchanged, so a lone percent is not read as a
        // spec.
        assertEquals("100% sure", Strings.format("100% sure"));
    }

    @Test
    public void malformedOrShortPatternsThrow() {
        try {
            Strings.format("%d and %d", 1);
            fail("missing argument");
        } catch (FormatException expected) {
        }
        try {
            // A trailing percent with nothing after it throws even though an argument is supplied.
            Strings.format("tail %", 1);
            fail("cut-off spec");
        } catch (FormatException expected) {
        }
    }

    @Test
    public void joinsWithSeparatorsBetweenItemsOnly() {
        assertEquals("a, b, c", Strings.join(", ", Arrays.asList("a", "b", "c")));
        assertEquals("", Strings.join(", ", Arrays.asList()));
        // The mapping function runs on each item before joining.
        assertEquals("A/B", Strings.joinMapped("/", Arrays.asList("a", "b"), o -> o.toString().toUpperCase()));
    }
}
