/*
 * ArrayAdapter that renders each TimingData as a row. A row shows the timing name, its minimum,
 * mean and maximum in whole milliseconds, and the mean contact count. Rows are inflated once, and
 * their TextViews are cached in a ViewCache stored as the view tag, so recycled rows skip
 * findViewById.
 */
package com.britevex.timing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;

public class TimingAdapter extends ArrayAdapter<TimingData> {

	
	public TimingAdapter(Context context, TimingData[] data) {
		super(context, R.layout.item_timing_entry, data);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = prepareView(convertView);
		ViewCache cache = (ViewCache)(row.getTag());
		
		TimingData data = getItem(position);
		// A null statistic is skipped by setMeanMaxMin, so a recycled row keeps the name and times
		// it showed before.
		setMeanMaxMin(cache,data.statistic);
		setCount(cache, data.count);
		
		return row;
	}

	private void setCount(ViewCache cache, SimpleStatistics count) {
		// The cast drops any fraction, so a mean of 12.9 would show as 12 contacts.
		int numberOfContacst = (int)count.getMean();
		String text = Integer.toString(numberOfContacst) + " contacts";
		cache.count.setText(text);
	}

	public void setMeanMaxMin(ViewCache cache,SimpleStatistics item) {
		if (item != null) {
			cache.name.setText(item.getName());
			// The same truncating cast applies to each figure; for example, a maximum of 45.7 is
			// displayed as 45ms.
			int minimum = (int)item.getMin();
			int mean = (int)item.getMean();
			int maximum = (int)item.getMax();
			String minText =  Integer.toString(minimum) + "ms";
			cache.minimum.setText(minText);
			String meanText = Integer.toString(mean) + "ms";
			cache.mean.setText(meanText);
			String maxText = Integer.toString(maximum) + "ms";
			cache.maximum.setText(maxText);
		}
	}
	
	protected View prepareView(View convertView) {
		View row;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the layout params on the item root are not applied.
			row = inflater.inflate(R.layout.item_timing_entry, null);
			
			ViewCache cache = new ViewCache();
			row.setTag(cache);
			cache.count = (TextView)row.findViewById(R.id.count);
			cache.name = (TextView)row.findViewById(R.id.name);
			cache.minimum = (TextView)row.findViewById(R.id.minimum);
			cache.mean = (TextView)row.findViewById(R.id.mean);
			cache.maximum = (TextView)row.findViewById(R.id.maximum);
		}
		else {
			// A recycled row already carries its ViewCache tag from the branch above.
			row = convertView;
		}
		return row;
	}

    static class ViewCache {
    	public ImageView graph;
        public TextView name;
        public TextView count;
		public TextView minimum;
		public TextView mean;
		public TextView maximum;
    }	
}
