/*
 * Configuration screen for a birthday home-screen widget: it shows a live preview of the chosen
 * widget size and, on apply, asks the widget service to refresh the configured widget. onCreate
 * inflates the preview, builds a sample birthday event from a string resource, passes the widget
 * ID to the content filter and starts each preference section helper. onPreferenceChanged rebuilds
 * the preview and fills it with the sample event using the currently saved preferences. The result
 * stays RESULT_CANCELED unless onApply runs, which returns the widget ID with RESULT_OK.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.base.Convert;
import com.britevex.birthday.BirthdayServiceBase;
import com.britevex.birthdayviewer.widget.WidgetCommon;
import com.britevex.birthdayviewer.widget.preferences.ShowAgeInWidgetPreference;
import com.britevex.birthdayviewer.widget.preferences.ShowBirthdayInWidgetPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetDefaultFontSizePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFontSizeNamePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFontSizeSubtitlePreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetShowPhotoPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetTextColorPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetTransparencyPreference;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.calendar.preferences.MinimumYearRestriction;
import com.britevex.contacts.DescribeEvent;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Date;

import org.joda.time.LocalDate;

public class WidgetPreferencesActivityBase extends MockedFragmentActivity implements PreferenceChanged{

    /**
     * Widget sizes; in initPreview each selects a preview layout and its size in dp.
     */
    public enum WidgetType {
        SINGLE_2x1,
        SINGLE_2x2,
        SINGLE_3x1,
        SINGLE_4x1,
        MULTI_3x1,
        MULTI_4x1,
    }

    // View-Elemente
    TextView name;
    /**
     * These views point into the currently inflated preview; initPreview resets them to null, and
     * they stay null if there is no preview container or the layout does not inflate.
     */
    TextView age;
    ImageView photo;
    TextView birthday;

    /**
     * Sample event, built once in onCreate and reused by every preview refresh.
     */
    protected Event exampleEvent;
    protected WidgetType widgetType = WidgetType.SINGLE_4x1;

    /**
     * Service class that onApply starts to redraw the widget.
     */
    Class<?> serviceClass;

    protected AgeAndDays ageAndDays = new AgeAndDays(this, this);
    protected ContentFilter contentFilter = new ContentFilter(this);
    protected DateFilter dateFilter = new DateFilter(this);
    protected ShowDate date = new ShowDate(this, this);
    protected WidgetFilterDefaultText filterDefaultText = new WidgetFilterDefaultText(this);
    protected DefaultFontSize fontSize = new DefaultFontSize(this, this);
    protected FontSizeName fontSizeName = new FontSizeName(this, this);
    protected FontSizeSubtitle fontSizeSubtitle = new FontSizeSubtitle(this, this);
    protected Photos photos = new Photos(this, this);
    protected TextColor textColor = new TextColor(this, this);
    protected TransparentBackground transparency = new TransparentBackground(this, this);

    /**
     * Passed to fontSize before its onCreate; when not VISIBLE, the age line in the preview uses
     * the name font size instead of the subtitle size.
     */
    protected int fontSizeSubtitleVisibility = View.VISIBLE;

    public WidgetPreferencesActivityBase(Class<?> c, WidgetType type) {
        super();
        serviceClass = c;
        widgetType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initPreview looks up the preview container.
        this.setContentView(R.layout.activity_widget_preferences);
        this.setMenuResourceId(R.menu.menu_apply_cancel);

        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);

        setSubPage("index.php?cat=Widgets&page=Preferences");

        initPreview();

        // Assigned before the helpers' onCreate calls, because onPreferenceChanged reads
        // exampleEvent without a null check.
        exampleEvent = initEventInfo();

        int widgetId = getWidgetId();
        contentFilter.setWidgetId(widgetId);


        ageAndDays.onCreate();
        contentFilter.onCreate();
        dateFilter.onCreate();
        date.onCreate();
        filterDefaultText.onCreate();
        // Must precede fontSize.onCreate so the helper starts with the right subtitle visibility.
        fontSize.setSubtitleVisibility(fontSizeSubtitleVisibility);
        fontSize.onCreate();
        fontSizeName.onCreate();
        fontSizeSubtitle.onCreate();
        photos.onCreate();
        textColor.onCreate();
        transparency.onCreate();

        // Backing out without applying leaves this result, so the widget host treats the
        // configuration as cancelled.
        setResult(RESULT_CANCELED);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterDefaultText.onDestroy();
    }

    /**
     * Called from onCreate and from every preference change, so the preview is rebuilt from
     * scratch each time rather than updated in place.
     */
    public void initPreview() {
        photo = null;
        name = null;
        age = null;
        birthday = null;

        LinearLayout widgetPreview = (LinearLayout) findView(R.id.widgetPreview);
        if (widgetPreview != null) {
            // The saved transparency setting picks the transparent or opaque variant of each
            // layout.
            boolean isTransparent = WidgetTransparencyPreference.load(this);

            widgetPreview.removeAllViews();

            switch (widgetType) {
                case SINGLE_2x1:
                    initWidgetLayout(widgetPreview, (isTransparent) ?  R.layout.birthday_widget_2x1_transparent : R.layout.birthday_widget_2x1, 146, 72, R.id.Photo, R.id.Name, R.id.Age, R.id.Birthday);
                    break;
                case SINGLE_2x2:
                    initWidgetLayout(widgetPreview, (isTransparent) ?  R.layout.birthday_widget_2x1_transparent : R.layout.birthday_widget_2x1, 146, 72, R.id.Photo, R.id.Name, R.id.Age, R.id.Birthday);
                    break;
                case MULTI_3x1:
                    // In the multi layouts the first row's name and days views act as heading and
                    // age line, and dateId 0 is passed for the date view, so the code null-checks
                    // birthday before each use.
                    initWidgetLayout(widgetPreview, (isTransparent) ?  R.layout.birthday_widget_3x1_multi_transparent: R.layout.birthday_widget_3x1_multi, 220, 72, R.id.Photo, R.id.Name0, R.id.Days0, 0);
                    break;
                case MULTI_4x1:
                    initWidgetLayout(widgetPreview, (isTransparent) ?  R.layout.birthday_widget_4x1_multi_transparent: R.layout.birthday_widget_4x1_multi, 294, 72, R.id.Photo, R.id.Name0, R.id.Days0, 0);
                    break;
                case SINGLE_3x1:
                    initWidgetLayout(widgetPreview, (isTransparent) ?  R.layout.birthday_widget_3x1_transparent :R.layout.birthday_widget_3x1, 220, 72, R.id.Photo, R.id.Name, R.id.Age, R.id.Birthday);
                    break;
                case SINGLE_4x1:
                    initWidgetLayout(widgetPreview, (isTransparent) ?  R.layout.birthday_widget_4x1_transparent :R.layout.birthday_widget_4x1, 294, 72, R.id.Photo, R.id.Name, R.id.Age, R.id.Birthday);
                    break;
            }
        }
    }

    /**
     * Inflates the layout, sizes it to the given dp box, centres it in the preview container and
     * captures the four views used by onPreferenceChanged.
     */
    private void initWidgetLayout(LinearLayout widgetPreview, int resouceIdLayout, int widthInDp, int heightInDp, int photoId, int headingId, int ageId, int dateId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View widget = inflater.inflate(resouceIdLayout, null);
        if (widget != null) {
            // Width and height are converted with the separate horizontal and vertical densities
            // of the display.
            float xPixelsPerInch = getResources().getDisplayMetrics().xdpi;
            float yPixelsPerInch = getResources().getDisplayMetrics().ydpi;

            int widthInPixel = Convert.dipToPixel(widthInDp, xPixelsPerInch);
            int heightInPixel = Convert.dipToPixel(heightInDp, yPixelsPerInch);

            LayoutParams params = new LayoutParams(widthInPixel, heightInPixel);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            widget.setLayoutParams(params);
            widgetPreview.addView(widget, params);

            photo = (ImageView) widget.findViewById(photoId);
            name = (TextView) widget.findViewById(headingId);
            age = (TextView) widget.findViewById(ageId);
            birthday = (TextView) widget.findViewById(dateId);
        }
    }

    /**
     * Liest die ID des Widgets, für welches die Einstellungen geändert
     * werden sollen aus dem Intent aus.
     *
     * @return Widget-ID; -1, wenn kein Intent oder keine Extras vorhanden sind;
     *         AppWidgetManager.INVALID_APPWIDGET_ID, wenn die ID in den Extras fehlt.
     */
    private int getWidgetId() {
        int widgetId = -1;
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                widgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }
        return widgetId;
    }

    /**
     * Whatever getWidgetId returns, including -1, is sent; the ID is queued with requestUpdate and
     * a wake lock is requested before the service is started, then the ID is returned with
     * RESULT_OK and the screen closes.
     */
    @Override
    protected void onApply() {
        int widgetId = getWidgetId();
        int[] appWidgetIds = new int[]{widgetId};

        BirthdayServiceBase.requestUpdate(appWidgetIds);
        BirthdayServiceBase.requestWakeLock(getApplicationContext());
        startService(new Intent(getApplicationContext(), serviceClass));

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    public void onPreferenceChanged() {
        initPreview();
        // Only photo is checked; name and age are used unchecked, since they come from the same
        // inflated layout.
        if(photo != null)
        {
            photo.setImageResource(R.drawable.notification_preview_icon);
            name.setText(R.string.fragment_widget_preview_heading);

            InitEventForContact initEvent = new InitEventForContact(this);
            String birthdayDate = initEvent.getHumandReadableDate(exampleEvent);
            String type = initEvent.getEventType(exampleEvent);
            int nextAge = exampleEvent.getAge();
            int daysToBirthday = initEvent.getDaysUntilNextEvent(exampleEvent);

            LocalDate nextEventDate = exampleEvent.getDateOfNextEvent();
            String ageandDaysText;
            // The saved days-or-weeks setting chooses how the time until the next birthday is
            // phrased.
            if (DaysOrWeeksPreference.useWeeks())
                ageandDaysText = DescribeEvent.getTextWithYearUsingWeeks( nextEventDate, nextAge, daysToBirthday, this);
            else
                ageandDaysText = DescribeEvent.getTextWithYear(nextEventDate, nextAge, daysToBirthday, this);

            ShowAgeInWidgetPreference.ShowAgeType showAge = ShowAgeInWidgetPreference.load(this);
            boolean showBirthday = ShowBirthdayInWidgetPreference.load(this);
            boolean showPhoto = WidgetShowPhotoPreference.load(this);

            // When the date is hidden, the event type text takes its place.
            if (!showBirthday) birthdayDate = type;

            String ageString;
            // With age shown, the age line gets the full text or, for SHORT_VERSION,
            // WidgetCommon's short text; with DO_NOT_SHOW, the date (or type) moves to the age
            // line and the date line is blanked.
            if (showAge != ShowAgeInWidgetPreference.ShowAgeType.DO_NOT_SHOW) {
                if (showAge == ShowAgeInWidgetPreference.ShowAgeType.SHORT_VERSION)
                    ageandDaysText = WidgetCommon.shortAgeText(this, daysToBirthday, nextAge);
                ageString = ageandDaysText;
            } else {
                ageString = birthdayDate;
                birthdayDate = "";
            }

            // Multi layouts always show the age-and-days text and hide the line when age is off,
            // instead of moving the date into it.
            if ((widgetType == WidgetType.MULTI_3x1) || (widgetType == WidgetType.MULTI_4x1)) {
                age.setText(ageandDaysText);
                age.setVisibility(showAge != ShowAgeInWidgetPreference.ShowAgeType.DO_NOT_SHOW ? View.VISIBLE : View.GONE);

            } else {
                age.setText(ageString);
            }

            if (birthday != null) birthday.setText(birthdayDate);

            photo.setVisibility(showPhoto ? View.VISIBLE : View.GONE);

            int textColor = WidgetTextColorPreference.load(this);
            age.setTextColor(textColor);
            if (birthday != null) birthday.setTextColor(textColor);
            name.setTextColor(textColor);

            boolean defaultFontSize = WidgetDefaultFontSizePreference.load(this);

            // With the default font size on, nothing is set, so the sizes from the freshly
            // inflated layout remain.
            if (!defaultFontSize) {
                int fontSizeName = WidgetFontSizeNamePreference.load(this);
                int fontSizeSubtitle = WidgetFontSizeSubtitlePreference.load(this);
                name.setTextSize(fontSizeName);
                // When the subtitle is hidden, as in the multi screens, the age line follows the
                // name size.
                age.setTextSize((fontSizeSubtitleVisibility == View.VISIBLE) ? fontSizeSubtitle : fontSizeName);
                if (birthday != null) {
                    birthday.setTextSize(fontSizeSubtitle);
                }
            }
        }
    }

    /**
     * Creates a new Event
     * using predefined, static data
     *  @return The Event that is being used to initialize the fields.
     */
    private Event initEventInfo() {
        // The static MinimumYearRestriction.MINIMUM_YEAR is set to 0 while the sample event is
        // parsed and built; the finally block puts back the value read from the preference, even
        // if parsing throws.
        int prevMinYears = MinimumYearRestriction.load(this);
        MinimumYearRestriction.MINIMUM_YEAR = 0;

        Event e;
        try {
            String exampleDateString = getString(R.string.fragment_widget_preview_date);
            Date date = Date.parseDate(exampleDateString);
            LocalDate ld = date.toDateTime();
            // Both IDs are -1, and the event is a birthday using the parsed date's format and year
            // flag.
            e = new Event(-1L, -1L,
                    exampleDateString,
                    date.getDateFormat(),
                    ld, date.isHaveYear(), Event.Type.BIRTHDAY,
                    "",
                    CalendarSystem.USE_DEFAULT,
                    ContactDataSource.LOCAL, null);
        } finally {
            MinimumYearRestriction.MINIMUM_YEAR = prevMinYears;
        }

        return e;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The text colour helper is the only section that creates or prepares dialogs here.
        Dialog result = textColor.onCreateDialog(id);
        return result;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        textColor.onPrepareDialog(id, dialog);
    }

}
