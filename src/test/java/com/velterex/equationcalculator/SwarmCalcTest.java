/*
 * Exercises SwarmCalc directly: parsing reads semicolon-separated equations of the form
 * value=expression and finds their unknowns, and run repeats runpredict until the solver clears
 * its MENGHITUNG flag. The solver reads its limits from MainActivity's static fields, so tests set
 * these first and restoreDefaults puts them back.
 */
package com.velterex.equationcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SwarmCalcTest {

    @After
    public void restoreDefaults() {
        MainActivity.MAXPERCOBAAN = 100000;
        MainActivity.LIMITNUMTRUE = 25;
        MainActivity.GLOBALPRECISION = 1e-18;
    }

    /**
     * Calls prepare, raises the flag, then counts runpredict calls until the solver lowers it; the
     * count is what the step-limit case compares with MAXPERCOBAAN.
     */
    private static int run(SwarmCalc swarm) {
        swarm.prepare();
        swarm.setMENGHITUNG(true);
        int steps = 0;
        while (swarm.isMENGHITUNG()) {
            swarm.runpredict();
            steps++;
        }
        return steps;
    }

    @Test
    public void readsJuxtapositionSignsExponentsAndFactorials() {
        SwarmCalc swarm = new SwarmCalc();
        swarm.setJUSTONEANSWER(true);
        // 2(1+a) = 6 gives a = 2; -(3-1)·b·5/2 = -5b = -10 gives b = 2; c^2·3!/1 = 6c^2 = 24 gives
        // c = ±2, hence the abs below.
        swarm.parsing("6.0=2(1+a);-1.0E1=-(3-1)b*5/2;2.4E1=c^2*3!/(2-1);");
        assertEquals("", swarm.getErrorMessage());
        assertEquals(3, swarm.getVariableSize());
        assertEquals("abc", swarm.getVariable(0) + swarm.getVariable(1) + swarm.getVariable(2));
        run(swarm);
        assertTrue(swarm.getGlobalError() < 1e-7);
        assertEquals(2, swarm.getResultValue(0)[0], 1e-7);
        assertEquals(2, swarm.getResultValue(1)[0], 1e-7);
        assertEquals(2, Math.abs(swarm.getResultValue(2)[0]), 1e-7);
    }

    @Test
    public void unreadableTextAndNoUnknownsAreReported() {
        SwarmCalc swarm = new SwarmCalc();
        // An unknown symbol, a second = sign, an open bracket and a dangling operator each leave
        // an error message.
        for (String text : Arrays.asList("4.0=a+#;", "4.0=a=b;", "4.0=(a+1;", "4.0=a+;")) {
            swarm.parsing(text);
            assertFalse(text, swarm.getErrorMessage().isEmpty());
        }
        // An equation without unknowns parses cleanly and gives zero variables.
        swarm.parsing("4.0=2+2;");
        assertEquals("", swarm.getErrorMessage());
        assertEquals(0, swarm.getVariableSize());
    }

    @Test
    public void runStopsAtItsAnswerLimitOrStepLimit() {
        // With a loose precision and a limit of three answers, a^2 = 4 stops after three answers,
        // each satisfying a^2 = 4 within 1e-3.
        MainActivity.GLOBALPRECISION = 1e-3;
        MainActivity.LIMITNUMTRUE = 3;
        SwarmCalc swarm = new SwarmCalc();
        swarm.parsing("4.0=a^2;");
        run(swarm);
        assertEquals(3, swarm.getMultiSolution());
        assertEquals(3, swarm.getResultSize(0));
        for (double a : swarm.getResultValue(0)) {
            assertEquals(4, a * a, 1e-3);
        }

        // With JUSTONEANSWER set, the same equation stops at its first answer.
        swarm.setJUSTONEANSWER(true);
        run(swarm);
        assertEquals(1, swarm.getMultiSolution());

        MainActivity.GLOBALPRECISION = 1e-18;
        // a+b = 4 and a-b = 7 give a = 5.5 and b = -1.5, so a·b = -8.25, not 1; no answer meets
        // 1e-18, and the run ends only at the 5-step limit, yet variable 1 still holds one value.
        MainActivity.MAXPERCOBAAN = 5;
        swarm.parsing("4.0=a+b;1.0=a*b;7.0=a-b;");
        assertEquals(5, run(swarm));
        assertEquals(0, swarm.getMultiSolution());
        assertEquals(1, swarm.getResultSize(1));
    }
}
