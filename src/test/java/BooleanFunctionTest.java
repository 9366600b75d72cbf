/*
 * Tests BooleanFunction: simplifying a sum-of-products string, mapping letter variables to
 * zero-padded numbered names and back, and generating numbered names up to a limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BooleanFunctionTest {

	@Test
	public void simplifyDropsAbsorbedTermsRepeatsAndContradictions() {
		// a*b is absorbed by a, c*c*d collapses to c*d, and e*~e*f can never be true, so only two
		// terms remain.
		BooleanFunction function = new BooleanFunction("a*b + a + c*c*d + e*~e*f");
		function.simplifyFunction();
		assertEquals("a + c*d", function.toString().trim());
	}

	@Test
	public void formatThenRestoreGivesBackTheVariables() throws EdgeOutOfBoundsException {
		BooleanFunction function = new BooleanFunction();
		function.createVariableList("a b c");
		function.setFunction("ab + bc");
		function.formatFunction();
		// Each letter is replaced by its one-based position in the variable list, padded to three
		// digits, and implicit products get an explicit star.
		assertEquals("001*002 + 002*003", function.toString().trim());
		assertEquals("a*b + b*c", function.restoreFunction().trim());
	}

	@Test
	public void nextVariableIsZeroPaddedAndStopsAtMax() throws EdgeOutOfBoundsException {
		BooleanFunction function = new BooleanFunction();
		assertEquals("001", function.getNextVariable());
		// The next name is count plus one, so 41 gives 042, and with the default limit 999 is the
		// last name handed out.
		function.setCount(41);
		assertEquals("042", function.getNextVariable());
		function.setCount(998);
		assertEquals("999", function.getNextVariable());
		try {
			function.getNextVariable();
			fail("count reached max");
		} catch (EdgeOutOfBoundsException e) {
		}

		// A max that is not a power of ten pads to the width of max - 1.
		function = new BooleanFunction();
		function.setMax(50);
		assertEquals("01", function.getNextVariable());
		function.setCount(9);
		assertEquals("10", function.getNextVariable());
	}
}
