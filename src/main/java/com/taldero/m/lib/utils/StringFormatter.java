/*
 * Fills string and plural resources with arguments. When the app environment's Hindi-numbers flag
 * is set, String.format uses LocaleUtil's format locale; otherwise Resources formats with its own
 * locale.
 */
package com.taldero.m.lib.utils;

import com.taldero.generic.model.AppEnvironment;

import java.util.UnknownFormatConversionException;

public class StringFormatter
{
	public static String format(int resId, Object... values)
	{
		String toReturn = "";
		try
		{
			if (AppEnvironment.getInstance().isHindiNumbers())
			{
				toReturn = String.format(LocaleUtil.getInstance().getFormatLocale(),
						ContextUtil.getAppContext().getResources().getString(resId), values);
			}
			else
			{
				toReturn = ContextUtil.getAppContext().getResources().getString(resId, values);
			}
		} catch (UnknownFormatConversionException e) {
			e.printStackTrace();
		}
		return toReturn;
	}

	public static String formatPlural(int resId, int quantity)
	{
		String toReturn = "";
		if (AppEnvironment.getInstance().isHindiNumbers())
		{
			toReturn = String.format(LocaleUtil.getInstance().getFormatLocale(),
					ContextUtil.getAppContext().getResources().getQuantityString(resId, quantity),
					quantity);
		}
		else
		{
			// The quantity is passed twice: once to pick the plural form and once as the format
			// argument.
			toReturn = ContextUtil.getAppContext().getResources().getQuantityString(resId, quantity, quantity);
		}
		return toReturn;
	}
}
