/*
 * String helpers for ${name} placeholder substitution, repeated tag replacement, SQL single-quote
 * doubling and first-letter capitalization.
 */
package com.britevex.utils;

public class TextUtils {
	public static String replaceParam(String parameter, int value, String text) {
		String tempStr = Integer.toString(value);
		
		return replaceParam (parameter, tempStr, text);
	}

	public static String replaceParam(String parameter, String value, String text) {
		String result = text;
		
		String tag = "${"+parameter+"}";
				
		String tempStr = StringUtils.ensureNotNull(value);
		if (!tag.equals(tempStr)) 
		{
			result = text.replace(tag, tempStr);
			// Repeats while a replacement joins surrounding text into a new tag: with parameter a,
			// an empty value and text $${a}{a}, the text becomes ${a} and then empty. It is
			// skipped when the value contains the tag, which would loop forever.
			while (!tempStr.contains(tag) && result.contains(tag))
				result = result.replace(tag, tempStr);			
		}
		
		return result;
	}
	
	public static String replaceAll(String tag, String replacement, String text) {
		String tempStr = replacement;
		if (tempStr == null)
			tempStr = "";
		
		String result = text;
		// A replacement containing the tag gets a single pass, since repeating would never end.
		if (tempStr.contains(tag))
			return result.replace(tag, tempStr);
		if (!tempStr.equals(tag))
		{
			while (result.contains(tag) == true )
				result = result.replace(tag, tempStr);		
		}
		
		return result;
	}

    public static String sqlQuote(String str) {
        if ((str == null) || (str.length() == 0) || (str.indexOf("'") == -1))
            return str;

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            sb.append(str.charAt(i));
            // Each quote is doubled, so it's becomes it''s; input without a quote is returned
            // unchanged.
            if (str.charAt(i) == '\'') {
                sb.append('\'');
            }
        }
        return sb.toString();
    }

	public static String capitalize(String input){
		if (input.length()==0) {
			return input;
		}
		String output = input.substring(0,1).toUpperCase();
		if (input.length()==1) {
			return output;
		}
		output += input.substring(1);
		return output;
	}
}
