package com.britevex.contacts2.merge;

import com.britevex.contacts2.data.sort.ComparisonResult;

import java.util.List;

/**
 * Duplicate check shared by the merge classes: items count as the same when both type and merge
 * data match.
 */
public class MergeByType
{
	/**
	 * Returns true only for a non-null item that no list entry matches by type and merge data. Two
	 * null data values count as a match. items must not be null when item is non-null.
	 */
	public static <T extends MergeByTypeInterface> boolean isNew(T item, List<T> items)
	{
		boolean isExisting = false;
		if (item != null)
		{
			String itemData = item.getMergeData();
			for (T i: items)
			{
				if (i.getType() == item.getType())
				{
					String iData = i.getMergeData();
					if (iData == null && itemData == null)
						// if the two items are null they are only equal if/when the types match, but that has been checked above.
					{
						isExisting = true;
						break;
					}
					else
					if (iData != null && itemData != null)
					{
						if (iData.compareTo(itemData)==ComparisonResult.EQUAL_ARGUMENT)
						{
							isExisting = true;
							break;
						}
					}
				}
			}
		}
		return item != null && !isExisting;
	}
}
