/*
 * Reads the zodiac_signs raw resource, one sign per line, into a list of ZodiacSign. getInstance
 * keeps the first instance built, and getSign scans the list in file order.
 */
package com.britevex.calendar;

import android.content.Context;

import com.britevex.BirthdayBase.R;
import com.britevex.jodadateutils.SafeDateTime;
import com.britevex.base.Convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.joda.time.LocalDate;

public class Zodiacs {
	ArrayList<ZodiacSign> signs = new ArrayList<ZodiacSign>(12);
	
	protected static Zodiacs instance = null;
	protected int[] resourceIds = new int[] {
			R.string.zodiac_sign_01,R.string.zodiac_sign_02,R.string.zodiac_sign_03,R.string.zodiac_sign_04,R.string.zodiac_sign_05,R.string.zodiac_sign_06,R.string.zodiac_sign_07,R.string.zodiac_sign_08,R.string.zodiac_sign_09,R.string.zodiac_sign_10,R.string.zodiac_sign_11,R.string.zodiac_sign_12
	};
	protected int[] bitmaps = new int[] {
			 R.drawable.aries,R.drawable.taurus,R.drawable.gemini,R.drawable.cancer,R.drawable.leo,R.drawable.virgin,R.drawable.libra,R.drawable.scorpio,R.drawable.sagitarius,R.drawable.capricorn,R.drawable.aquarius,R.drawable.pisces
	};

	/**
	 * An IOException ends reading silently and keeps the signs parsed so far; a malformed line
	 * throws out of the constructor instead.
	 */
	protected Zodiacs(Context context) {
		InputStream is = context.getResources().openRawResource(R.raw.zodiac_signs);
		BufferedReader br=new BufferedReader(new InputStreamReader(is));
		String line;
		try {
			while((line=br.readLine())!=null)
			{
				add(line);
			}
		} catch (IOException e) {
		} finally {
			try {
				br.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Later calls return the cached instance and ignore their context.
	 */
	public static Zodiacs getInstance(Context context){
		if (instance != null) return instance;
		
		instance = new Zodiacs(context);
		return instance;
	}
	
	private void add (String zodiac) {
		// line format: begin;end;index;wikipedia
		String[] parts = zodiac.split(";");
		LocalDate beginsAt = SafeDateTime.toLocalDate(Convert.fromMonthYear(parts[0]));
		LocalDate endsAt = SafeDateTime.toLocalDate(Convert.fromMonthYear(parts[1]));
		// The 0-based index picks both the name string and the drawable, so it must be 0 to 11.
		int index = Integer.parseInt(parts[2]);
		
		int resourceId = resourceIds[index];
		int bitmapId = bitmaps[index];
		
		String wikipedia = parts[3];

		ZodiacSign sign = new ZodiacSign(beginsAt, endsAt, resourceId, bitmapId, wikipedia);
		signs.add(sign);
	}
	
	/**
	 * Range ends are inclusive, so a day shared by two ranges goes to the sign listed first. A
	 * null date or no match returns null.
	 */
	public ZodiacSign getSign(LocalDate birthday) {
		for(ZodiacSign sign:signs){
			if (sign.isInThisSign(birthday)) return sign;
		}
		
		return null;
	}
}
