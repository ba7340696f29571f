/*
 * Checks the fixed-point helpers, whose values carry 12 fraction bits, so 1.0 is 4096.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedMathTest {

    @Test
    public void parsesMultipliesAndDivides() {
        // 1.5 × 4096 = 6144, and 0.001 × 4096 = 4.096 truncates to 4.
        assertEquals(6144, FixedMath.parseFixed("1.5"));
        assertEquals(-6144, FixedMath.parseFixed("-1.5"));
        assertEquals(1024, FixedMath.parseFixed("0.25"));
        assertEquals(-4, FixedMath.parseFixed("-0.001"));
        assertEquals(12288, FixedMath.parseFixed("3"));
        // 3.5 × 2.5 = 8.75, and 8.75 × 4096 = 35840.
        assertEquals(35840, FixedMath.multiply(14336, 10240));
        assertEquals(-30720, FixedMath.multiply(FixedMath.toFixed(-3), 10240));
        // 3.5 / 2.5 = 1.4, and 1.4 × 4096 = 5734.4, which truncates to 5734.
        assertEquals(5734, FixedMath.divide(14336, 10240));
        assertEquals(7168, FixedMath.divide(14336, FixedMath.toFixed(2)));
    }

}
