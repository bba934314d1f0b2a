/*
 * Removes duplicate e-mail entries from a list. A copy is sorted with SortEmail, then walked in
 * order, and each entry is kept only if its type or address differs from the last kept entry. Null
 * addresses compare as empty strings.
 */
package com.britevex.contacts2.merge;

import com.britevex.contacts2.data.EMail;
import com.britevex.contacts2.data.sort.SortEmail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MergeEmail
{
	public static List<EMail> mergeList(List<EMail> emails)
	{
		List<EMail> result;
		// A null list returns null, and an empty list returns a new empty list.
		if (emails==null)
			result = null;
		else
		{
			// Working on a copy leaves the caller's list untouched while entries are removed from
			// the front.
			List<EMail> input = new ArrayList<EMail>(emails);
			result = new ArrayList<EMail>();
			if (input.size()!=0)
			{
				Collections.sort(input,new SortEmail());
				EMail email = input.remove(0);
				result.add(email);
				int type = email.getType();
				String address = email.getAddress();
				if (address==null)
					address = "";
				while (! input.isEmpty())
				{
					EMail iterateEmail = input.remove(0);
					int iterateType = iterateEmail.getType();
					String iterateAddress = iterateEmail.getAddress();
					if (iterateAddress==null)
						iterateAddress = "";
					// Only the previous kept entry is compared, so duplicates that the sort leaves
					// apart with other entries between them both survive.
					if ( !((iterateType==type)&&(address.equals(iterateAddress)))  )
					{
						result.add(iterateEmail);
						email = iterateEmail;
						type = email.getType();
						address = email.getAddress();
						if (address==null)
							address = "";
					}
				}
			}
		}
		return result;
	}
}
