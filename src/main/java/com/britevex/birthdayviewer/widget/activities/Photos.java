/*
 * Drives two linked widget settings: whether contact photos are shown, and whether a placeholder
 * is shown. Both checkboxes are loaded from stored preferences, and each change is saved
 * immediately before the subtitles are recomputed from the stored values. The placeholder row
 * depends on the contact-photo setting, so a change to the contact-photo checkbox refreshes both
 * rows. onCreate must run the two init methods before the two refresh methods, because the refresh
 * methods use the views that the init methods look up.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.ShowPlaceholderImagePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetShowPhotoPreference;

/**
 * Shows the checkboxes to configure whether contact photos and/or the default photo placeholder
 * should be shown in the widget.
 */
public class Photos extends LocalFragment {
    View section_showContactPhoto;
    View section_showDefaultPhoto;

    CompoundButton showContactPhoto;
    CompoundButton showDefaultPhoto;

    TextView subtitle_showContactPhoto;
    TextView subtitle_showDefaultPhoto;

    protected PreferenceChanged preferenceChangeListener;

    public Photos(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }


    @Override
    public void onCreate() {
        // Each init method checks its box before attaching the change listener, so restoring the
        // saved state does not save it again.
        initPhoto();
        initShowDefaultPhoto();

        // At creation the change callback is notified once by onShowPhotoChanged, and a second
        // time by onShowDefaultPhotoChanged when contact photos are enabled.
        onShowPhotoChanged();
        onShowDefaultPhotoChanged();
    }


    /**
     * Initializes the checkbox to enable the photo in the widget.
     */
    protected void initPhoto() {
        section_showContactPhoto = getParent().findView(R.id.section_showContactPhoto);
        showContactPhoto = (CompoundButton) getParent().findView(R.id.showContactPhoto);
        subtitle_showContactPhoto = (TextView) getParent().findView(R.id.subtitle_showContactPhoto);

        boolean showPhotoInWidget = WidgetShowPhotoPreference.load(getParent());
        showContactPhoto.setChecked(showPhotoInWidget);
        showContactPhoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WidgetShowPhotoPreference.save(getParent(), isChecked);
                // Both rows are refreshed because the placeholder row is hidden or shown according
                // to this setting.
                onShowPhotoChanged();
                onShowDefaultPhotoChanged();
            }
        });
        // Tapping anywhere in the row toggles the checkbox, which in turn fires its change
        // listener.
        section_showContactPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactPhoto.toggle();
            }
        });

    }

    /**
     * Initializes the checkbox to enable the default photo placeholder in the widget.
     */
    protected void initShowDefaultPhoto() {
        section_showDefaultPhoto = getParent().findView(R.id.section_showDefaultPhoto);
        showDefaultPhoto = (CompoundButton) getParent().findView(R.id.showDefaultPhoto);
        subtitle_showDefaultPhoto = (TextView) getParent().findView(R.id.subtitle_showDefaultPhoto);

        boolean doShowDefaultPhoto = ShowPlaceholderImagePreference.load(getParent());
        showDefaultPhoto.setChecked(doShowDefaultPhoto);
        showDefaultPhoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShowPlaceholderImagePreference.save(getParent(), isChecked);
                onShowDefaultPhotoChanged();
            }
        });
    }

    /**
     * Called when the "use contact's photo" preference changes.
     */
    protected void onShowPhotoChanged() {
        boolean showPhotoInWidget = WidgetShowPhotoPreference.load(getParent());

        String subTitle = getParent().getString(showPhotoInWidget ? R.string.fragment_preferences_contact_photo_subtitle_checked : R.string.fragment_preferences_contact_photo_subtitle_unchecked);

        subtitle_showContactPhoto.setText(subTitle);

        if (preferenceChangeListener!=null) {
            preferenceChangeListener.onPreferenceChanged();
        }

    }

    /**
     * Called when the "use default photo" preference changes.
     */
    protected void onShowDefaultPhotoChanged() {
        // The state is read back from the stored preferences rather than from the checkboxes, so
        // the row reflects what was saved.
        boolean showPhotoInWidget = WidgetShowPhotoPreference.load(getParent());
        boolean doShowDefaultPhoto = ShowPlaceholderImagePreference.load(getParent());

        // When contact photos are off, the placeholder checkbox is hidden and its row click
        // handler is removed, so tapping the row cannot change a setting that has no effect. Its
        // stored value is left untouched. No notification is sent in this branch; when the
        // contact-photo checkbox triggers it, onShowPhotoChanged has already sent one.
        if (!showPhotoInWidget) {
            showDefaultPhoto.setVisibility(View.GONE);
            subtitle_showDefaultPhoto.setText(R.string.fragment_preferences_placeholder_photo_subtitle_disabled);
            section_showDefaultPhoto.setOnClickListener(null);
        }
        else {
            showDefaultPhoto.setVisibility(View.VISIBLE);

            String subTitle = getParent().getString(doShowDefaultPhoto ? R.string.fragment_preferences_placeholder_photo_subtitle_checked : R.string.fragment_preferences_placeholder_photo_subtitle_unchecked);

            subtitle_showDefaultPhoto.setText(subTitle);

            // A new click handler is attached on each refresh, replacing any earlier one.
            section_showDefaultPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDefaultPhoto.toggle();
                }
            });

            if (preferenceChangeListener!=null) {
                preferenceChangeListener.onPreferenceChanged();
            }
        }
    }
}
