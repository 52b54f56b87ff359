/*
 * Checks ExstractDeret under the Robolectric runner through one shared instance: detect sets
 * terms, indices and mode with the three-argument setDeret, then collects the report with the list
 * one. The tests cover each sequence type with its parameters, a search narrowed to one type at
 * given indices, Fibonacci terms and sums, and the messages for mismatched input and unknown
 * sequences.
 */
package com.velterex.equationcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExstractDeretTest {

    /**
     * Shared across calls in a test; the listDeret assertions rely on it reflecting only the
     * latest detection.
     */
    private final ExstractDeret deret = new ExstractDeret();

    /**
     * Mode -1 searches every type, as MainActivity passes for the spinner's first entry.
     */
    private List<String> detect(String terms, String indices, int mode) {
        List<String> lines = new ArrayList<>();
        deret.setDeret(terms, indices, mode);
        deret.setDeret(lines);
        return lines;
    }

    /**
     * The index of the name in nameseries, the id that listDeret, getUn and getSn use; -1 for a
     * name not there.
     */
    private static int type(String name) {
        return Arrays.asList(ExstractDeret.nameseries).indexOf(name);
    }

    @Test
    public void detectsEachTypeWithItsParameters() {
        List<String> lines = detect("2,4,6,8", "", -1);
        assertTrue(lines.containsAll(Arrays.asList("Arithmetic sequence detected!", "a = 2", "b = 2")));
        // a = 2, b = 2, n = 5: 2 + 4·2 = 10, and 2+4+6+8+10 = 30.
        assertEquals(10, deret.getUn(5, type("Arithmetic")), 1e-9);
        assertEquals(30, deret.getSn(5, type("Arithmetic")), 1e-9);

        lines = detect("3,6,12,24", "", -1);
        assertTrue(lines.containsAll(Arrays.asList("Geometric sequence detected!", "a = 3", "r = 2")));
        // 3·2⁴ = 48.
        assertEquals(48, deret.getUn(5, type("Geometric")), 1e-9);

        lines = detect("1,4,9,16", "", -1);
        assertTrue(lines.containsAll(Arrays.asList("Power sequence detected!", "a = 2")));

        lines = detect("1,2,6,24", "", -1);
        assertTrue(lines.contains("Factorial sequence detected!"));
        // 5! = 120.
        assertEquals(120, deret.getUn(5, type("Factorial")), 1e-9);
    }

    @Test
    public void givenIndicesAndOneTypeNarrowTheSearch() {
        // Terms at n = 2, 4, 6 with only Arithmetic looked for: a = 1, b = 1.
        List<String> lines = detect("2,4,6", "2,4,6", type("Arithmetic"));
        // U2 = a + b = 2 and U4 = a + 3b = 4 give b = 1, a = 1.
        assertEquals(Arrays.asList("Arithmetic sequence detected!", "U<sub>n</sub>=a+(n-1)b", "a = 1", "b = 1"), lines);
        assertEquals(Arrays.asList(type("Arithmetic")), deret.listDeret);
    }

    @Test
    public void fibonacciCountsItsTermsFromOne() {
        List<String> lines = detect("1,1,2,3,5", "", -1);
        assertTrue(lines.contains("Fibonacci sequence detected!"));
        int fibonacci = type("Fibonacci");
        // 1, 1, 2, 3, 5, 8 from n = 1, so U5 = 5, U6 = 8 and S5 = 1+1+2+3+5 = 12.
        assertEquals(1, deret.getUn(1, fibonacci), 0);
        assertEquals(5, deret.getUn(5, fibonacci), 0);
        assertEquals(8, deret.getUn(6, fibonacci), 0);
        assertEquals(12, deret.getSn(5, fibonacci), 0);
    }

    @Test
    public void reportsMismatchedIndicesAndUnknownSequences() {
        List<String> lines = new ArrayList<>();
        // Three terms but two indices.
        deret.setDeret("2,4,6", "1,2", -1);
        assertFalse(deret.setDeret(lines));
        assertEquals(Arrays.asList("Size index and series not same"), lines);

        assertEquals(Arrays.asList("Unknown sequence!"), detect("1,5,2,8", "", -1));
        assertTrue(deret.listDeret.isEmpty());
    }
}
