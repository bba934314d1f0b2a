/*
 * String helpers for building SQL text: ${name} placeholder substitution and single-quote
 * escaping, plus capitalize and a repeated tag replacement.
 */
package com.britevex.genericdatabase;

public class TextUtils {
	
	public static String capitalize(String input) {
		// Needs non-empty input, since "abc" gives "Abc" and "" throws.
		String firstChar = String.valueOf(input.charAt(0)).toUpperCase();
		return firstChar + input.substring(1);
	}

	public static String replaceParam(String parameter, int replacement, String text) {
		return replaceParam(parameter, Integer.toString(replacement), text);
	}
	
	public static String replaceParam(String parameter, String replacement, String text) {
		// For example, parameter "table_name" gives the placeholder "${table_name}".
		String internalParameter = "${" + parameter + "}";
		String result = text.replace(internalParameter, replacement);
		// Repeats while the placeholder is still present, so a replacement that forms the
		// placeholder again is replaced again, unless the replacement itself holds it.
		while (!replacement.contains(internalParameter) && result.contains(internalParameter))
			result = result.replace(internalParameter, replacement);
		return result;
	}
	
	public static String replaceAll(String tag,String replacement,String text) {
		// When the replacement contains the tag, a single pass is made, because repeating would
		// never end.
		if (replacement.contains(tag))
			return text.replace(tag, replacement);
		while (text.contains(tag))
			text = text.replace(tag, replacement);
		return text;
	}
	
	public static String sqlQuote(String value)
    {
        // Null and empty values are returned unchanged.
        if(value == null || value.length()==0)
            return(value);

        // Without a quote, the input string itself is returned.
        if(value.indexOf("'") == -1) 
        	return value;

        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < value.length(); i++)
        {
            sb.append(value.charAt(i));
            // Each quote is doubled, so "it's" becomes "it''s".
            if(value.charAt(i) == '\'') sb.append('\'');
        }
        return(sb.toString());
    }
}
