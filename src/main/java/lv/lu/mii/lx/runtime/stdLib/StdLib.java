/*
 * Converts, checks and slices strings and numbers for the L0 runtime, taking text as StringBuilder
 * and numbers as mutable wrappers read through their val field. Parsers such as StrToInt throw on
 * bad text, so callers can test first with the matching Is function, which catches the same
 * failure and returns false. An instance is built with a repository, which it keeps in a final
 * field, and it shows message dialogs.
 */
package lv.lu.mii.lx.runtime.stdLib;

import javax.swing.JOptionPane;

import lv.lu.mii.lx.repository.ILxModelRepository;

public
class StdLib
{
	//StdLib::IsInt function
	public static boolean L0_Func_IsInt(final StringBuilder s)
	{
		try
		{
			// The 64-bit range with no surrounding spaces, as StrToInt reads it.
			Long.parseLong(s.toString());
		}
		catch(final Exception e)
		{
			// A null builder also lands here, because calling toString on it throws.
			return false;
		}
		
		return true;
	}
	
	//StdLib::IsReal function
	public static boolean L0_Func_IsReal(final StringBuilder s)
	{
		try
		{
			// Double.parseDouble trims surrounding whitespace and accepts forms such as "NaN",
			// "Infinity" and "1.5d", so these count as real.
			Double.parseDouble(s.toString());
		}
		catch(final Exception e)
		{
			return false;
		}
		
		return true;
	}
	
	//StdLib::IsBool function
	public static boolean L0_Func_IsBool(final StringBuilder s)
	{
		try
		{
			// Matching ignores case, so "TRUE" and "False" pass.
			if (!"true".equalsIgnoreCase(s.toString()) && !"false".equalsIgnoreCase(s.toString()))
				return false;
		}
		catch(final Exception e)
		{
			return false;
		}
		
		return true;
	}
	
	//StdLib::StrToInt function
	public static long L0_Func_StrToInt(final StringBuilder s)
	{
		// Throws NumberFormatException on text that IsInt rejects.
		return Long.parseLong(s.toString());
	}
	
	//StdLib::StrToBool function
	public static boolean L0_Func_StrToBool(final StringBuilder s)
	{
		// Never throws: any text other than "true", in any case, yields false.
		return Boolean.parseBoolean(s.toString());
	}
	
	//StdLib::StrToReal function
	public static double L0_Func_StrToReal(final StringBuilder s)
	{
		return Double.parseDouble(s.toString());
	}
	
	//StdLib::IntToStr function
	public static String L0_Func_IntToStr(MutableLong val)
	{
		return String.valueOf(val.val);
	}
	
	//StdLib::IntToString function
	public static String L0_Func_IntToString(MutableLong val)
	{
		return String.valueOf(val.val);
	}

	//StdLib::BoolToStr function
	public static String L0_Func_BoolToStr(MutableBoolean val)
	{
		return String.valueOf(val.val);
	}

	//StdLib::RealToStr function
	public static String L0_Func_RealToStr(MutableDouble val)
	{
		return String.valueOf(val.val);
	}

	//StdLib::Size procedure
	public static long L0_Func_Size(final StringBuilder s)
	{
		return s.toString().length();
	}

	//StdLib::Char procedure
	public static String L0_Func_Char(final StringBuilder s, MutableLong charInd)
	{
		// The index is zero-based and the long is narrowed to int, so an index outside the text
		// throws.
		return String.valueOf(s.charAt((int) charInd.val));
	}

	//StdLib::Substring procedure
	public static String L0_Func_Substring(final StringBuilder str, MutableLong substringStartIndex, MutableLong substringEndIndex)
	{
		// The end index is inclusive: "hello" with 1 and 3 becomes substring(1, 4), giving "ell".
		return str.substring((int)substringStartIndex.val, (int)(substringEndIndex.val+1));
	}

	//StdLib::SubString procedure
	public static String L0_Func_SubString(final StringBuilder str, MutableLong startPos, MutableLong endPos)
	{
		return str.toString().substring((int)startPos.val, (int)(endPos.val+1));
	}

	//StdLib::Length procedure
	public static long L0_Func_Length(final StringBuilder s)
	{
		return s.length();
	}

	private final ILxModelRepository<?, ?, ?> repo;

	//StdLib::showMsg procedure
	public void L0_Func_showMsg(final StringBuilder s)
	{
		// A null parent centers the modal dialog on screen, and the call blocks until it is
		// closed.
		JOptionPane.showMessageDialog(null, s.toString(), "L0_Runtime", JOptionPane.PLAIN_MESSAGE);
	}
	
	//StdLib::EnumToStr function
	public static String L0_Func_EnumToStr(final StringBuilder s)
	{
		return s.toString();
	}
	
	//StdLib::StrToEnum function, builds "EnumName::LiteralName"
	public static String L0_Func_StrToEnum(final StringBuilder enumName, final StringBuilder enumLiteralName)
	{
		// For example, "Color" and "Red" give "Color::Red".
		return enumName.toString()+"::"+enumLiteralName.toString();
	}
	
	
	//StdLib constructor
	public StdLib(final ILxModelRepository<?, ?, ?> repository)
	{
		this.repo = repository;
	}
}
