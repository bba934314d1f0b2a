/*
 * Fills in missing name parts of one StructuredName from another. Each of the nine name fields in
 * target keeps its value when set, and takes the source value only when it is null.
 */
package com.britevex.contacts2.merge;

import com.britevex.contacts2.data.StructuredName;

public class MergeStructuredName
{
	public static void merge(StructuredName target, StructuredName source)
	{
		// If either argument is null nothing changes. An empty string in target counts as set and
		// is not replaced.
		if ((target!=null) && (source!=null))
		{
			// Every field follows the same rule. A null target with source "x" becomes "x", and a
			// target "y" stays "y" whatever the source holds.
			target.setDisplayName(MergeUtils.overwriteNull(target.getDisplayName(), source.getDisplayName()));
			target.setFamilyName(MergeUtils.overwriteNull(target.getFamilyName(), source.getFamilyName()));
			target.setGivenName(MergeUtils.overwriteNull(target.getGivenName(), source.getGivenName()));
			target.setMiddleName(MergeUtils.overwriteNull(target.getMiddleName(), source.getMiddleName()));
			target.setPhoneticFamilyName(MergeUtils.overwriteNull(target.getPhoneticFamilyName(), source.getPhoneticFamilyName()));
			target.setPhoneticGivenName(MergeUtils.overwriteNull(target.getPhoneticGivenName(), source.getPhoneticGivenName()));
			target.setPhoneticMiddleName(MergeUtils.overwriteNull(target.getPhoneticMiddleName(), source.getPhoneticMiddleName()));
			target.setPrefix(MergeUtils.overwriteNull(target.getPrefix(), source.getPrefix()));
			target.setSuffix(MergeUtils.overwriteNull(target.getSuffix(), source.getSuffix()));
		}
	}
}
