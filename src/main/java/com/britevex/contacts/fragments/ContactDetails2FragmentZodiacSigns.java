/*
 * Shows the contact's Western and Chinese zodiac signs, worked out from the birthday. A contact
 * update hides the section, then shows it only when the zodiac preference is on and the contact
 * has a birthday. The Western sign comes from the birthday's date. The Chinese sign is shown only
 * when the birthday includes a year. Taps on either sign's text or image open help pages. The
 * zodiac and chineseZodiacUrl fields hold the values those click handlers read later.
 */
package com.britevex.contacts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.h;
import com.britevex.contacts.events.ContactUpdatedEvent;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.ContactAddress;
import com.britevex.preferences.features.ZodiacPreferences;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.BaseFragment;
import com.britevex.standardfragments.HelpLauncher;
import com.britevex.zodiac.ChineseZodiacs;
import com.britevex.zodiac.WesternZodiacs;
import com.britevex.zodiac.ZodiacSign;

import org.joda.time.LocalDate;

public class ContactDetails2FragmentZodiacSigns extends BaseFragment {

    Contact contact = null;
    /**
     * Western sign from the last shown birthday, or null when none could be found; showZodiacInfo
     * does nothing while it is null.
     */
    ZodiacSign zodiac = null;
    /**
     * Set only when a Chinese sign is found; showChineseZodiacInfo launches whatever this holds.
     */
    String  chineseZodiacUrl = null;

    View              zodiacsHeadingView = null;
    View              zodiacsView       = null;

    TextView westernZodiacText = null;
    TextView chineseZodiacText = null;

    ImageView westernZodiacImage = null;
    ImageView chineseZodiacImage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(AppResources.LayoutIds.fragment_contact_details2_zodiac_signs, container, false);

        zodiacsHeadingView  = result.findViewById(AppResources.WidgetIds.zodiacsHeading);
        zodiacsView         = result.findViewById(AppResources.WidgetIds.zodiacs);
        chineseZodiacText   = (TextView) result.findViewById(AppResources.WidgetIds.chineseZodiac);
        westernZodiacText   = (TextView) result.findViewById(AppResources.WidgetIds.westernZodiac);

        westernZodiacImage  = (ImageView) result.findViewById(AppResources.WidgetIds.westernZodiacImage);
        chineseZodiacImage  = (ImageView) result.findViewById(AppResources.WidgetIds.chineseZodiacImage);

        hideZodiacs();

        return result;
    }

    @h
    public void onContactUpdated(ContactUpdatedEvent event) {
        contact = event.getContact();
        hideZodiacs();
        // Hiding first means a contact without a birthday, or a disabled preference, leaves the
        // section hidden.
        showZodiacs();
    }

    public void showZodiacs() {
        if (contact!=null) {
            Context context = getContext();

            if (ZodiacPreferences.isEnabled(context)) {
                ContactAddress address = contact.getBirthday();
                if (address != null) {
                    zodiacsHeadingView.setVisibility(View.VISIBLE);
                    zodiacsView.setVisibility(View.VISIBLE);

                    zodiac = WesternZodiacs.get(context).forDate(address.getDate());
                    // An undetermined sign shows the empty_string resource and clears the image
                    // below.
                    int text = zodiac==null?AppResources.HelpStringIds.empty_string:zodiac.textResource;
                    westernZodiacText.setText(text);

                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showZodiacInfo();
                        }
                    };

                    // The text and the image share one listener, so both open the same help page.
                    westernZodiacText.setOnClickListener(listener);
                    westernZodiacImage.setOnClickListener(listener);

                    if (zodiac!=null) {
                        westernZodiacImage.setImageResource(zodiac.imageResource);
                    }
                    else {
                        westernZodiacImage.setImageBitmap(null);
                    }

                    // Without a birth year the Chinese sign can't be worked out, so its text and
                    // image are removed from the layout.
                    boolean hasYear = address.hasYear();

                    chineseZodiacText.setVisibility(hasYear?View.VISIBLE:View.GONE);
                    chineseZodiacImage.setVisibility(hasYear?View.VISIBLE:View.GONE);

                    if (hasYear) {
                        LocalDate date = address.getDate();
                        ChineseZodiacs.Sign sign = ChineseZodiacs.get(context).forDate(date);
                        if (sign==null) {
                            // No sign for the date shows this fixed message and clears the image;
                            // the Chinese click listeners are not set here.
                            chineseZodiacText.setText("Chinese zodiac can not be determined");
                            chineseZodiacImage.setImageBitmap(null);
                        }
                        else {
                            chineseZodiacText.setText(sign.name);
                            chineseZodiacImage.setImageResource(sign.imageResource);
                            // The help URL comes from the ChineseZodiacs lookup itself rather than
                            // from the sign.
                            chineseZodiacUrl = ChineseZodiacs.get(context).getUrl();

                            View.OnClickListener chineseListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showChineseZodiacInfo();
                                }
                            };

                            chineseZodiacText.setOnClickListener(chineseListener);
                            chineseZodiacImage.setOnClickListener(chineseListener);
                        }
                    }
                }
            }
        }
    }

    protected void showZodiacInfo() {
        if (zodiac!=null) {
            HelpLauncher.launch(getActivity(), zodiac.url);
        }
    }

    protected void showChineseZodiacInfo() {
        HelpLauncher.launch(getActivity(), chineseZodiacUrl);
    }

    protected void hideZodiacs() {
        zodiacsHeadingView.setVisibility(View.GONE);
        // Only the containers are hidden; the inner texts, images and listeners stay until the
        // next showZodiacs overwrites them.
        zodiacsView.setVisibility(View.GONE);
    }
}
