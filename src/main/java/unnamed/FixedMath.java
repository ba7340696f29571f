/*
 * Converts, parses, rounds, multiplies and divides signed fixed-point numbers stored in an int
 * with 12 fractional bits, so 1.0 is 4096 and 1.5 is 6144. All methods are static and keep no
 * state. multiply and divide strip the signs, work on the magnitudes and restore the sign at the
 * end. For large operands they scale the operands down so the intermediate results stay in range,
 * at the cost of low bits.
 */
package unnamed;

public abstract class FixedMath
{
	static {
		// quarter sine table scaled to 4096, one entry per degree
		final int[] sineTable = new int[] { 0, 71, 142, 214, 285, 357, 428, 499, 570, 641, 711, 781, 851, 921, 990, 1060, 1128, 1197, 1265, 1333, 1400, 1468, 1534, 1600, 1665, 1730, 1795, 1859, 1922, 1985, 2048, 2109, 2170, 2230, 2290, 2349, 2407, 2464, 2521, 2577, 2632, 2686, 2740, 2793, 2845, 2896, 2946, 2995, 3043, 3091, 3137, 3183, 3227, 3271, 3313, 3355, 3395, 3434, 3473, 3510, 3547, 3582, 3616, 3649, 3681, 3712, 3741, 3770, 3797, 3823, 3849, 3872, 3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020, 4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095, 4096 };
	}
	
	/**
	 * With a private constructor and the abstract modifier, callers use only the static methods.
	 */
	private FixedMath() {
	}
	
	public static int toFixed(final int n) {
		return n << 12;
	}
	
	/**
	 * Reads an optional minus sign, an integer part and up to four decimal digits. Longer
	 * fractions are cut and shorter ones padded with zeros. For "1.5" the fraction becomes "5000",
	 * giving 4096 + (5001 << 12) / 10000 = 4096 + 2048 = 6144. The sign is applied after both
	 * parts are added, so "-0.25" gives -1024.
	 */
	public static int parseFixed(final String s) {
		int negative = 0;
		if (s.charAt(0) == '-') {
			negative = 1;
		}
		// "-1" + 1 gives no fraction when there is no decimal point
		String fraction = "-1";
		int index;
		if ((index = s.indexOf(46)) >= 0) {
			fraction = s.substring(index + 1, s.length());
			while (fraction.length() < 4) {
				fraction = fraction + "0";
			}
			if (fraction.length() > 4) {
				fraction = fraction.substring(0, 4);
			}
		}
		else {
			index = s.length();
		}
		int result = (Integer.parseInt(s.substring(negative, index)) << 12) + (Integer.parseInt(fraction) + 1 << 12) / 10000;
		if (negative == 1) {
			result = -result;
		}
		return result;
	}
	
	/**
	 * Rounds halves away from zero: 6144 (1.5) gives 2, and -6144 gives (-6144 + 2047) >> 12 = -2
	 * because the arithmetic shift floors.
	 */
	public static int roundToInt(final int n) {
		int rounded;
		if (n >= 0) {
			rounded = n + 2048;
		}
		else {
			rounded = n + 2047;
		}
		return rounded >> 12;
	}
	
	public static int floorToInt(final int n) {
		// The arithmetic shift floors toward negative infinity, so -2048 (-0.5) gives -1, not 0.
		return n >> 12;
	}
	
	/**
	 * A divisor that is a whole number divides by its integer part directly, so a zero divisor
	 * reaches value / 0 and Java throws ArithmeticException. Otherwise the quotient is (value <<
	 * 12) / divisor on the magnitudes. For example, 6144 / 2048 gives 25165824 / 2048 = 12288,
	 * that is 1.5 / 0.5 = 3.0.
	 */
	public static int divide(int value, int divisor) {
		if (divisor == (1 << 12)) {
			return value;
		}
		if ((divisor & ((1 << 12) - 1)) == 0x0) {
			return value / (divisor >> 12);
		}
		boolean negative = false;
		if (value < 0) {
			value = -value;
			negative = true;
		}
		if (divisor < 0) {
			divisor = -divisor;
			if (negative) {
				negative = false;
			}
			else {
				negative = true;
			}
		}
		// large values are scaled down to avoid overflow in the shift
		int shift = 0;
		// Each higher threshold shifts the value left by fewer bits and the divisor right by the
		// same amount, which keeps the result's scale while dropping low divisor bits.
		if (value > 413695) {
			shift = 3;
		}
		if (value > 4100095) {
			shift = 4;
		}
		if (value > 8257535) {
			shift = 6;
		}
		if (value > 32833535) {
			shift = 8;
		}
		if (value > 132120575) {
			shift = 10;
		}
		if (shift > 0) {
			// 2 << shift - 1 parses as 2 << (shift - 1), which equals 1 << shift, for example 8
			// when shift is 3.
			final int bias = 2 << shift - 1;
			value += bias;
			divisor += bias;
		}
		final int quotient;
		if (negative) {
			quotient = -((value << 12 - shift) / (divisor >> shift));
		}
		else {
			quotient = (value << 12 - shift) / (divisor >> shift);
		}
		return quotient;
	}
	
	/**
	 * If either operand is a whole number, the other is multiplied by its integer part directly.
	 * Otherwise each magnitude is split into integer and fraction bits and four partial products
	 * are added. For 6144 * 2048 (1.5 * 0.5) that is 0 + (2048 * 2048 >> 12) + (4096 * 2048 >> 12)
	 * + 0 = 3072, which is 0.75.
	 */
	public static int multiply(int value, int factor) {
		if ((value & ((1 << 12) - 1)) == 0x0) {
			return (value >> 12) * factor;
		}
		if ((factor & ((1 << 12) - 1)) == 0x0) {
			return value * (factor >> 12);
		}
		boolean negative;
		if ((value < 0 && factor > 0) || (value > 0 && factor < 0)) {
			negative = true;
		}
		else {
			negative = false;
		}
		if (value < 0) {
			value = -value;
		}
		if (factor < 0) {
			factor = -factor;
		}
		// large values are scaled down to avoid overflow in the partial products
		int shift = 0;
		if (value > 413695 || factor > 413695) {
			shift = 2;
		}
		if (value > 4100095 || factor > 4100095) {
			shift = 4;
		}
		if (value > 41025535 || factor > 41025535) {
			shift = 6;
		}
		// When shift is set, the two cross terms multiply operands shifted right by shift and
		// shift the product by 12 - 2 * shift instead of 12, so the scale stays the same.
		if (shift > 0) {
			final int bias = 2 << shift - 1;
			value += bias;
			factor += bias;
		}
		final int product = ((value >> 12) * (factor >> 12) << 12) + (((value & (1 << 12) - 1) * (factor & (1 << 12) - 1) >> 12) + (((value & ~((1 << 12) - 1)) >> shift) * ((factor & (1 << 12) - 1) >> shift) >> 12 - (shift << 1)) + (((value & (1 << 12) - 1) >> shift) * ((factor & ~((1 << 12) - 1)) >> shift) >> 12 - (shift << 1)));
		// All terms come from non-negative magnitudes, so a negative sum comes from wrapping past
		// the int range and is reported as ArithmeticException.
		if (product < 0) {
			throw new ArithmeticException("Overflow");
		}
		if (negative) {
			return -product;
		}
		return product;
	}
}
