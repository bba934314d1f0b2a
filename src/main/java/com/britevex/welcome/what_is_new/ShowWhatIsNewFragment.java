/*
 * Renders one what's-new page: a heading taken from a string resource id and an SVG illustration
 * loaded from a raw resource id. createInstance puts both ids straight into fields, so
 * onSaveInstanceState writes them to the bundle and onCreate reads them back when the system
 * recreates the fragment; without that round trip a restored page would hold ids of 0.
 * onCreateView inflates the page layout and then fills in the text and the image.
 */
package com.britevex.welcome.what_is_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.caverock.androidsvg.SVGImageView;
import com.britevex.BirthdayBase.R;

public class ShowWhatIsNewFragment extends SherlockFragment {

    /**
     * Bundle keys used for both ids across save and restore.
     */
    public static final String HEADING_ID = "Heading";
    public static final String SVG_ID = "Svg";

    protected int headingStringResourceId;
    protected int svgResourceId;

    public static ShowWhatIsNewFragment createInstance(int headingStringResourceId, int svgResourceId) {
        ShowWhatIsNewFragment result = new ShowWhatIsNewFragment();
        result.headingStringResourceId = headingStringResourceId;
        result.svgResourceId = svgResourceId;
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, when createInstance has already set the fields, so
        // they are overwritten only on restore.
        if (savedInstanceState!=null) {
            headingStringResourceId = savedInstanceState.getInt(HEADING_ID);
            svgResourceId = savedInstanceState.getInt(SVG_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(HEADING_ID,headingStringResourceId);
        outState.putInt(SVG_ID,svgResourceId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the page layout.
        View rootView = inflater
                .inflate(R.layout.fragment_what_is_new_page, container, false);

        updateText(rootView);

        // Load image
        addSVGImage(rootView);

        return rootView;
    }

    private void updateText(View rootView) {
        TextView text = (TextView) rootView.findViewById(R.id.whatIsNewText);
        // The int overload of setText treats the value as a string resource id, not as text.
        text.setText(headingStringResourceId);
    }

    private void addSVGImage(View rootView) {
        // The view is built in code with the hosting activity as context, which is attached while
        // onCreateView runs.
        SVGImageView svgImageView = new SVGImageView(getActivity());
        svgImageView.setImageResource(svgResourceId);
        LinearLayout illustrationLayout = (LinearLayout) rootView.findViewById(R.id.illustrationLayout);
        // MATCH_PARENT in both directions makes the image fill the illustration layout.
        illustrationLayout.addView(svgImageView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
