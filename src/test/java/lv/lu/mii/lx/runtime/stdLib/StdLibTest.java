/*
 * Checks StdLib's L0 string functions. These recognise booleans, integers and reals, convert
 * between strings and values held in mutable wrappers, and take substrings, characters and
 * lengths.
 */
package lv.lu.mii.lx.runtime.stdLib;

import static org.junit.Assert.*;

import org.junit.Test;

public class StdLibTest {

	private static StringBuilder s(String str) {
		return new StringBuilder(str);
	}

	/**
	 * Wraps v in a MutableLong, the parameter type of the functions that take integers.
	 */
	private static MutableLong l(long v) {
		MutableLong res = new MutableLong();
		res.val = v;
		return res;
	}

	@Test
	public void checks() {
		// Boolean text is matched ignoring case, and only true and false count.
		assertTrue(StdLib.L0_Func_IsBool(s("TRUE")));
		assertTrue(StdLib.L0_Func_IsBool(s("false")));
		assertFalse(StdLib.L0_Func_IsBool(s("yes")));
		assertTrue(StdLib.L0_Func_IsInt(s("-12")));
		assertFalse(StdLib.L0_Func_IsInt(s("1.5")));
		// 4294967296 is 2 to the 32nd, beyond the int range, so integers are checked and parsed as
		// 64-bit.
		assertTrue(StdLib.L0_Func_IsInt(s("4294967296")));
		assertTrue(StdLib.L0_Func_IsReal(s("1.5")));
		assertFalse(StdLib.L0_Func_IsReal(s("x")));
	}

	@Test
	public void conversions() {
		assertEquals(4294967296L, StdLib.L0_Func_StrToInt(s("4294967296")));
		assertTrue(StdLib.L0_Func_StrToBool(s("True")));
		// The string 1 is not read as true.
		assertFalse(StdLib.L0_Func_StrToBool(s("1")));
		assertEquals(2.5, StdLib.L0_Func_StrToReal(s("2.5")), 0);
		assertEquals("7", StdLib.L0_Func_IntToStr(l(7)));
		MutableBoolean b = new MutableBoolean();
		b.val = true;
		assertEquals("true", StdLib.L0_Func_BoolToStr(b));
		MutableDouble d = new MutableDouble();
		d.val = 0.5;
		assertEquals("0.5", StdLib.L0_Func_RealToStr(d));
		// An enum value is built as the type name, two colons, then the literal.
		assertEquals("Kind::science", StdLib.L0_Func_StrToEnum(s("Kind"), s("science")));
	}

	@Test
	public void strings() {
		// Substring takes a start and a length: from index 1, three characters of hello give ell,
		// where an end index of 3 would give el. SubString is expected to give the same result.
		assertEquals("ell", StdLib.L0_Func_Substring(s("hello"), l(1), l(3)));
		assertEquals("ell", StdLib.L0_Func_SubString(s("hello"), l(1), l(3)));
		// Indexes are zero-based: position 4 of hello is o.
		assertEquals("o", StdLib.L0_Func_Char(s("hello"), l(4)));
		assertEquals(5, StdLib.L0_Func_Length(s("hello")));
		assertEquals(5, StdLib.L0_Func_Size(s("hello")));
	}
}
