/*
 * Shows the western and Chinese zodiac signs for a contact's birthday, each as text and an image
 * that open a web page when tapped. onContactUpdated looks up every view it needs and does nothing
 * if any one is missing, then sets the section's visibility from the show-zodiacs preference. With
 * a birthday it shows the western sign from Zodiacs. Only when that birthday has a year does it
 * also show the Chinese sign from ChineseCalendar. A null contact, or a contact without a
 * birthday, hides the whole section.
 */
package com.britevex.contacts.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.preferences.ShowZodiacsPreference;
import com.britevex.calendar.ChineseCalendar;
import com.britevex.calendar.ZodiacSign;
import com.britevex.calendar.Zodiacs;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.Event;

public class ContactDetailsZodiacSigns extends LocalFragment {
    public ContactDetailsZodiacSigns(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {

    }

    public void onContactUpdated(Contact contact) {
        TextView heading = (TextView) getParent().findView(R.id.ZodiacsHeading);
        LinearLayout layout = (LinearLayout) getParent().findView(R.id.ZodiacsLayout);
        final TextView chineseZodiac = (TextView) getParent().findView(R.id.chineseZodiac);
        final TextView westernZodiac = (TextView) getParent().findView(R.id.westernZodiac);
        ImageView westernZodiacImage = (ImageView) getParent().findView(R.id.westernZodiacImage);
        ImageView chineseZodiacImage = (ImageView) getParent().findView(R.id.chineseZodiacImage);

        // All six views must exist; on a screen lacking any of them the section is left untouched.
        if ((heading==null) || (layout==null) || (chineseZodiac==null) ||(westernZodiac==null) || (westernZodiacImage==null) || (chineseZodiacImage==null)) {
            return;
        }

        boolean show = ShowZodiacsPreference.load(getParent());

        int visibility = show?View.VISIBLE:View.GONE;

        LinearLayout section = (LinearLayout) getParent().findView(R.id.SectionZodiacs);
        // The preference sets the baseline; the branches below can only hide the section further,
        // for a null contact or a missing birthday.
        section.setVisibility(visibility);

        if (contact==null){
            section.setVisibility(View.GONE);
        }else if (show){
            Event birthday = contact.getBirthdayEvent();
            boolean hasWesternZodiac = (birthday!=null);
            // The Chinese sign needs the birth year, so a birthday without a year shows only the
            // western sign.
            boolean hasChineseZodiac = hasWesternZodiac && birthday.hasYear();

            int visibilityWestern = (hasWesternZodiac)?View.VISIBLE:View.GONE;
            int visibilityChinese = (hasChineseZodiac)?View.VISIBLE:View.GONE;

            heading.setVisibility(visibilityWestern);
            layout.setVisibility(visibilityWestern);

            westernZodiac.setVisibility(visibilityWestern);
            westernZodiacImage.setVisibility(visibilityWestern);

            chineseZodiac.setVisibility(visibilityChinese);
            chineseZodiacImage.setVisibility(visibilityChinese);

            // Without a birthday the section is hidden even though the preference is on.
            if (!hasWesternZodiac) {
                section.setVisibility(visibilityWestern);
            }else {
                final ZodiacSign westernZodiacSign = Zodiacs.getInstance(getParent()).getSign(birthday.getDateForEvent());
                // When no sign is found, the text falls back to the empty string resource.
                int westernZodiacResId = (westernZodiacSign==null)?R.string.empty_string:westernZodiacSign.resourceId;

                westernZodiac.setText(westernZodiacResId);

                // The listener captures westernZodiacSign, which is final so the inner class can
                // read it.
                View.OnClickListener showWesternZodiac = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no sign could be determined, so there is nothing to show
                        if (westernZodiacSign==null) {
                            return;
                        }
                        String url = westernZodiacSign.wikipedia;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        getParent().startActivity(i);
                    }
                };

                westernZodiac.setOnClickListener(showWesternZodiac);
                westernZodiacImage.setOnClickListener(showWesternZodiac);

                // The image is only replaced when a sign was found; otherwise the view keeps
                // whatever it showed before.
                if (westernZodiacSign!=null) {
                    westernZodiacImage.setImageResource(westernZodiacSign.bitmapId);
                }

                if (hasChineseZodiac) {
                    // The same birthday date as the western lookup; a null result is handled below
                    // with a plain message.
                    ChineseCalendar.ChineseYear year = ChineseCalendar.getInstance(getParent()).getZodiacSign(birthday.getDateForEvent());
                    if (year==null) {
                        chineseZodiac.setText("Chinese zodiac can not be determined");
                        // The image is cleared, and no new click listener is set in this case.
                        chineseZodiacImage.setImageBitmap(null);
                    } else {
                        chineseZodiac.setText(year.resourceId);
                        chineseZodiacImage.setImageResource(year.bitmapId);

                        View.OnClickListener showChineseZodiac = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is fetched from the calendar without reference to the
                                // year.
                                String url = ChineseCalendar.getInstance(getParent()).getLinkToWikipedia();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                getParent().startActivity(i);
                            }
                        };

                        chineseZodiac.setOnClickListener(showChineseZodiac);
                        chineseZodiacImage.setOnClickListener(showChineseZodiac);
                    }
                }
            }
        }
    }

    /**
     * Hides the section regardless of the preference or the contact.
     */
    public void hideSection() {
        LinearLayout section = (LinearLayout) getParent().findView(R.id.SectionZodiacs);
        section.setVisibility(View.GONE);
    }
}
