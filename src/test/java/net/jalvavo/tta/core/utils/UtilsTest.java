package net.jalvavo.tta.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void decimalsAbsorbBinaryError() {
		// 5.02 is stored as 5.0199..., which must still give 2 inches.
		assertEquals(2, Utils.getDecimal(5.02, 2));
		assertEquals(0, Utils.getDecimal(1.9999999999, 2));
	}
}
