/*
 * Supplies six what's-new pages to a ViewPager. The constructor fills three parallel lists in the
 * same order (resolved section titles, description string ids and raw SVG ids), so index i in each
 * list describes page i. getCount and getPageTitle read the titles list, while getItem builds a
 * fresh ShowWhatIsNewFragment from the two id lists at that position.
 */
package com.britevex.welcome.what_is_new;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.britevex.BirthdayBase.R;

import java.util.ArrayList;
import java.util.List;

public class ShowWhatIsNewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds titles already resolved to strings; the other two lists hold resource ids.
     */
    List<String> titles = new ArrayList<String>();

    List<Integer> headingIds = new ArrayList<Integer>();
    List<Integer> svgIds = new ArrayList<Integer>();
    Context context;


    /**
     * Each page is added as a triple; a new page needs all three adds, or the lists fall out of
     * step and the pages get mismatched.
     */
    public ShowWhatIsNewPagerAdapter(FragmentManager fm,Context contetxt) {
        super(fm);
        context = contetxt;

        titles.add(context.getString(R.string.what_is_new_v149_page_1_section));
        headingIds.add(R.string.what_is_new_v149_page_1_description);
        svgIds.add(R.raw.what_is_new_page_1_updated_ui);

        titles.add(context.getString(R.string.what_is_new_v149_page_2_section));
        headingIds.add(R.string.what_is_new_v149_page_2_description);
        svgIds.add(R.raw.what_is_new_page_2_sidebar);

        titles.add(context.getString(R.string.what_is_new_v149_page_3_section));
        headingIds.add(R.string.what_is_new_v149_page_3_description);
        svgIds.add(R.raw.what_is_new_page_3_search);

        titles.add(context.getString(R.string.what_is_new_v149_page_4_section));
        headingIds.add(R.string.what_is_new_v149_page_4_description);
        svgIds.add(R.raw.what_is_new_page_4_link_contacts);

        titles.add(context.getString(R.string.what_is_new_v149_page_5_section));
        headingIds.add(R.string.what_is_new_v149_page_5_description);
        svgIds.add(R.raw.what_is_new_page_5_edit_friends);

        titles.add(context.getString(R.string.what_is_new_v149_page_6_section));
        headingIds.add(R.string.what_is_new_v149_page_6_description);
        svgIds.add(R.raw.what_is_new_page_6_widget);
    }

    /**
     * FragmentStatePagerAdapter calls this when it has no fragment for a position, so each call
     * returns a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    private ShowWhatIsNewFragment createItem(int position) {
        ShowWhatIsNewFragment fragment = null;

        // With six pages, positions 0 to 5 build a fragment and anything from 6 up returns null;
        // since getCount is also 6, the pager does not normally request those positions.
        if (position >= headingIds.size()) fragment = null;
        else {
            // Get heading and image resource ids
            int headingId = headingIds.get(position);
            int svgId = svgIds.get(position);

            fragment = ShowWhatIsNewFragment.createInstance(headingId,svgId);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check here, so this depends on the pager passing only positions 0 to
        // 5.
        return titles.get(position);
    }
}
