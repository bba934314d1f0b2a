/*
 * Turns the distance between today and an event date into localized relative-time text, such as
 * today, tomorrow, in N days, N weeks ago or in N months, optionally combined with an age or a
 * count of years ahead. The two entry points build the reminder line and the event notification
 * message. Both choose plain-day or week-based wording from DaysOrWeeksPreference and hand off to
 * the getText* formatters. Week-based wording buckets the day count through determineTextForWeeks
 * using minWeekDays and maxWeekDays, and a negative age goes to the InTheFuture helpers. Templates
 * come from string resources whose named parameters are filled by TextUtils.replaceParam, and
 * several helpers fall back to built-in English when the context is null.
 */
package com.britevex.contacts;

import android.content.Context;

import com.britevex.BirthdayBase.R;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.SafeInterval;
import com.britevex.jodadateutils.Today;
import com.britevex.utils.TextUtils;

import org.joda.time.LocalDate;
import org.joda.time.Months;

public class DescribeEvent {
    /**
     * Builds the reminder text. Only when the event is not today is the relative wording appended
     * after a comma, so a same-day event yields the bare resource string. The day count is signed,
     * so a past date appends past-tense wording.
     */
    static public String getTextForReminder(Context context,LocalDate  nextEventDate)
    {
        LocalDate today = Today.get();

        String result = context.getResources().getString(com.britevex.BirthdayBase.R.string.alarm_activity_alarm_reminder_text);

        // add an information about the time, if the event is not today.
        int daysToEvent = SafeInterval.daysBetween(today,nextEventDate);
        if (daysToEvent!=0)
        {
            String t;
            // The preference is read on every call rather than cached here.
            boolean useWeeks = DaysOrWeeksPreference.load(context);
            if (useWeeks)
                t = getTextWithoutYearUsingWeeks(nextEventDate, daysToEvent, context);
            else
                t = getTextWithoutYear(nextEventDate, daysToEvent, context);

            result = result + ", " + t;
        }

        return result;
    }

    /**
     * Builds the notification by filling the type, relativeDate and eventDate parameters, plus age
     * when it is known. The relative part always uses no-age wording, because passing -99999 as
     * the age sends getTextWithYear and getTextWithYearUsingWeeks straight to their without-year
     * variants.
     */
    static public String getTextForEventNotification(Context context,LocalDate date,CalendarSystem calendarSystem,String eventName,int age)
    {
        LocalDate today = Today.get();
        int daysToEvent = SafeInterval.daysBetween(today,date);

        boolean useWeeks = DaysOrWeeksPreference.load(context);

        String result = context.getString(com.britevex.BirthdayBase.R.string.event_notification_message);
        // -99999 marks an unknown age
        if (age!=-99999)
        {
            // A known age swaps in the template that carries an age parameter and fills it first.
            // The remaining parameters are filled the same way for both templates.
            result = context.getString(com.britevex.BirthdayBase.R.string.event_notification_message_with_age);
            result = TextUtils.replaceParam("age",Integer.toString(age),result);
        }

        result = TextUtils.replaceParam("type",eventName,result);

        String relativeTime;
        if (useWeeks)
            relativeTime = DescribeEvent.getTextWithYearUsingWeeks(date,-99999,daysToEvent,context);
        else
            relativeTime = DescribeEvent.getTextWithYear(date,-99999,daysToEvent,context);

        // Trimmed so any leading or trailing whitespace from the chosen template does not end up
        // inside the message.
        relativeTime = relativeTime.trim();

        // The date is formatted through a temporary Event built from it with the caller's calendar
        // system set, so the same date can read differently depending on calendarSystem.
        InitEventForContact iefc = new InitEventForContact(context);
        Event event = Event.create(date);
        event.setCalendar(calendarSystem);
        String eventDate = iefc.getHumandReadableDate(event);

        result = TextUtils.replaceParam("relativeDate",relativeTime,result);
        result = TextUtils.replaceParam("eventDate",eventDate, result);
        return result;
    }

    /**
     * Dispatches on nextAge. -99999 or 0 means there is no age to show. A negative value means the
     * event is that many years ahead and goes to getTextWithYearUsingWeeksInTheFuture. A positive
     * value is an age worked into a week-based template.
     */
    public static String getTextWithYearUsingWeeks(LocalDate nextBirthday,int nextAge,int daysToBirthday,Context context)
    {
        String result;
        if ( (nextAge==-99999) || (nextAge==0) )
            result = getTextWithoutYearUsingWeeks(nextBirthday,daysToBirthday,context);
        else if (nextAge<0)
        {
            result = getTextWithYearUsingWeeksInTheFuture(nextBirthday,nextAge,daysToBirthday,context);
        }
        else
        {
            // Positive age: bucket the signed day count, pick the matching resource and fill in
            // the day, week or month count. The age is filled last, by the shared replaceParam
            // call after the switch.
            TextForWeeks selectedText = determineTextForWeeks(daysToBirthday);

            LocalDate today = Today.get();

            String ageText="";
            int months,weeks;
            // Counts are shown as magnitudes because the chosen template already carries the past
            // or future direction.
            int absDaysToBirthday = Math.abs(daysToBirthday);
            switch (selectedText)
            {
                case TODAY:
                    ageText = context.getString(R.string.today);
                    break;

                case TOMORROW:
                    ageText = context.getString(R.string.tomorrow);
                    break;


                case YESTERDAY:
                    ageText = context.getString(R.string.yesterday_age);
                    break;

                case IN_XX_DAYS:
                    ageText = context.getString(R.string.birthday);
                    ageText = TextUtils.replaceParam("days",absDaysToBirthday, ageText);
                    break;

                case XX_DAYS_AGO:
                    ageText = context.getString(R.string.birthday_days_in_past);
                    ageText = TextUtils.replaceParam("days",absDaysToBirthday, ageText);
                    break;

                case IN_XX_WEEKS:
                    ageText = context.getString(R.string.birthday_weeks);
                    // Whole weeks by truncation: 20 days gives 2 weeks, 63 days gives 9.
                    weeks = absDaysToBirthday / 7;
                    ageText = TextUtils.replaceParam("weeks",weeks,ageText);
                    break;

                case XX_WEEKS_AGO:
                    ageText = context.getString(R.string.birthday_weeks_in_past);
                    weeks = absDaysToBirthday / 7;
                    ageText = TextUtils.replaceParam("weeks",weeks,ageText);
                    break;


                case IN_XX_MONTHS:
                    ageText = context.getString(R.string.birthday_months);
                    // Months are counted by Joda between today and the date rather than derived
                    // from the day count, so only complete months count. The absolute value keeps
                    // the past case positive.
                    months = Math.abs(Months.monthsBetween(today,nextBirthday).getMonths());

                    ageText = TextUtils.replaceParam("months",months,ageText);
                    break;

                case XX_MONTHS_AGO:
                    ageText = context.getString(R.string.birthday_months_in_past);
                    months = Math.abs(Months.monthsBetween(today,nextBirthday).getMonths());

                    ageText = TextUtils.replaceParam("months",months,ageText);
                    break;
            }

            result = TextUtils.replaceParam("age", nextAge, ageText);
        }
        return result;
    }

    /**
     * Ranges: 0 is today, 1 is tomorrow, 2..13 are days, 14..63 are weeks. Anything else,
     * including negative counts, falls to months.
     */
    public static String getTextWithYearUsingWeeksInTheFuture(LocalDate nextBirthday,int nextAge,int daysToBirthday,Context context)
    {
        String result;
        // A negative age encodes years until the event. For example, nextAge -3 gives
        // yearsToTheEvent 3, which picks the multi-year templates, while exactly 1 picks the
        // single-year ones.
        int yearsToTheEvent = -nextAge;
        if (daysToBirthday==0)
        {
            result = todayInTheFuture(context,yearsToTheEvent) ;
        }
        else if (daysToBirthday==1) {
            result = tomorrowInTheFuture(context, yearsToTheEvent);
        }
        else if ( (daysToBirthday>1) && (daysToBirthday <= minWeekDays) )
        {
            result = daysInTheFuture(daysToBirthday, context, yearsToTheEvent);
        }
        else if ( (daysToBirthday>minWeekDays) && (daysToBirthday<=maxWeekDays) )
        {
            result = weeksInTheFuture(daysToBirthday, context, yearsToTheEvent);
        }
        else
        {
            result = monthsInTheFuture(nextBirthday, context, yearsToTheEvent);
        }

        return result;
    }

    /**
     * Day-only counterpart of getTextWithYearUsingWeeks: counts are always shown in days, never
     * weeks or months, so 40 days ahead reads as 40 days.
     */
    public static String getTextWithYear(LocalDate nextBirthday,int nextAge,int daysToBirthday,Context context)
    {
        String result="";
        if ( (nextAge==-99999) || (nextAge==0) )
        {
            result = getTextWithoutYear(nextBirthday,daysToBirthday,context);
        }
        else if (nextAge<0)
        {
            int yearsToTheEvent = -nextAge;
            if (daysToBirthday==0)
            {
                result = todayInTheFuture(context,yearsToTheEvent) ;
            }
            else if (daysToBirthday==1)
            {
                result = tomorrowInTheFuture(context,yearsToTheEvent);
            }
            else if (daysToBirthday>1)
            {
                result =daysInTheFuture(daysToBirthday, context, yearsToTheEvent);
            }
        }
        else if (nextAge>=0)
        {
            // The age is filled into the today, tomorrow, yesterday, in-N-days or N-days-ago
            // template. The checks for 0, 1, -1, above 1 and below -1 cover every int, so this
            // branch never returns empty.
            String ageText = "";
            if (daysToBirthday==0)
            {
                ageText = context.getString(R.string.today);
                result = TextUtils.replaceParam("age",nextAge,ageText);
            }
            else if (daysToBirthday==1)
            {
                ageText = context.getString(R.string.tomorrow);
                result = TextUtils.replaceParam("age",nextAge,ageText);
            }
            else if (daysToBirthday>1)
            {
                ageText = context.getString(R.string.birthday);
                ageText = TextUtils.replaceParam("days",daysToBirthday, ageText);
                result = TextUtils.replaceParam("age",nextAge,ageText);
            }
            else if (daysToBirthday==-1)
            {
                ageText = context.getString(R.string.yesterday_age);
                result = TextUtils.replaceParam("age",nextAge,ageText);
            }
            else if (daysToBirthday<-1)
            {
                ageText = context.getString(R.string.birthday_days_in_past);
                // The past template carries the direction, so the count is made positive: -5
                // becomes 5.
                ageText = TextUtils.replaceParam("days",Math.abs(daysToBirthday),ageText);
                result = TextUtils.replaceParam("age",nextAge,ageText);
            }
        }

        return result;
    }

    /**
     * Returns the text for an event today but some years ahead. A null context falls back to fixed
     * English strings, so the method works without Android resources.
     */
    private static String todayInTheFuture(Context context,int yearsToTheEvent)
    {
        String result="";
        if (context==null)
        {
            if (yearsToTheEvent==1)
                result = "Today, in one year";
            else
                result = "Today, in ${age} years";
        }
        else
        {
            if (yearsToTheEvent==1)
                result = context.getString(R.string.today_future_single);
            else
                result = context.getString(R.string.today_future_multi);
        }

        // The single-year English fallback contains no age parameter, so this leaves it unchanged.
        // For the multi-year text it inserts the year count.
        result = TextUtils.replaceParam("age",yearsToTheEvent,result);

        return result;
    }

    /**
     * Same scheme as todayInTheFuture, for an event one day away but yearsToTheEvent years ahead.
     */
    private static String tomorrowInTheFuture(Context context,int yearsToTheEvent)
    {
        String result="";
        if (context==null)
        {

            if (yearsToTheEvent==1)
                result = "Tomorrow in one year";
            else
                result = "Tomorrow in ${age} years";
        }
        else
        {
            if (yearsToTheEvent==1)
                result = context.getString(R.string.tomorrow_future_single);
            else
                result = context.getString(R.string.tomorrow_future_multi);
        }

        result = TextUtils.replaceParam("age",yearsToTheEvent,result);

        return result;
    }

    /**
     * Both null-context branches produce the same English text, so without a context the year
     * count shows only through the age parameter. days is filled before age.
     */
    public static String daysInTheFuture(int daysToBirthday, Context context, int yearsToTheEvent)
    {
        String result="";
        if (context==null)
        {
            if (yearsToTheEvent==1)
                result = "${age} in ${days} days";
            else
                result = "${age} in ${days} days";
        }
        else
        {
            if (yearsToTheEvent==1)
                result = context.getString(R.string.birthday_future_single);
            else
                result = context.getString(R.string.birthday_future_multi);
        }

        result = TextUtils.replaceParam("days",daysToBirthday,result);

        result = TextUtils.replaceParam("age",yearsToTheEvent,result);

        return result;
    }

    private static String weeksInTheFuture(int daysToBirthday, Context context, int yearsToTheEvent) {
        String result;
        // Truncating division: 14 days gives 2 weeks, 27 days gives 3 weeks.
        int weeks = daysToBirthday / 7;
        if (context==null)
        {
            if (yearsToTheEvent==1)
                result = "In ${weeks} weeks and one year";
            else
                result = "In ${weeks} weeks and ${age} years";
        }
        else
        {
            if (yearsToTheEvent==1)
                result = context.getString(R.string.birthday_weeks_future_single);
            else
                result = context.getString(R.string.birthday_weeks_future_multi);
        }

        result = TextUtils.replaceParam("weeks",weeks,result);
        result = TextUtils.replaceParam("age",yearsToTheEvent,result);

        return result;
    }

    private static String monthsInTheFuture(LocalDate nextBirthday, Context context, int yearsToTheEvent) {
        String result;
        LocalDate today = Today.get();
        // Signed whole months from today to nextBirthday, counted by Joda from the date itself
        // rather than from daysToBirthday. Unlike the other month counts here, no absolute value
        // is taken.
        int months = Months.monthsBetween(today, nextBirthday).getMonths();
        if (context == null) {
            if (yearsToTheEvent==1)
                result = "In ${months} months and one year";
            else
                result = "In ${months} months and ${age} years";
        } else {
            if (yearsToTheEvent==1)
                result = context.getString(R.string.birthday_months_future_single);
            else
                result = context.getString(R.string.birthday_months_future_multi);
        }

        result = TextUtils.replaceParam("months", months, result);
        result = TextUtils.replaceParam("age", yearsToTheEvent, result);
        return result;
    }

    /**
     * Plain day wording with no age. The cases 0, 1, -1, above 1 and below -1 cover every int, and
     * each has an English fallback for a null context. nextBirthday is not read here.
     */
    public static String getTextWithoutYear(LocalDate nextBirthday,int daysToBirthday,Context context)
    {
        String result="";
        if (daysToBirthday==0)
        {
            if (context==null)
                result = "Today";
            else
                result = context.getString(R.string.today_no_age);

        }
        else if (daysToBirthday==1)
        {
            if (context==null)
                result = "Tomorrow";
            else
                result = context.getString(R.string.tomorrow_no_age);
        }
        else if (daysToBirthday>1)
        {
            if (context==null)
                result = "in ${days} days";
            else
                result = context.getString(R.string.birthday_noAge);
            result = TextUtils.replaceParam("days",daysToBirthday, result);
        }
        else if (daysToBirthday==-1)
        {
            if (context==null)
                result = "Yesterday";
            else
                result = context.getString(R.string.yesterday_no_age);
        }
        else if (daysToBirthday<-1)
        {
            if (context==null)
                result = "${days} days ago";
            else
                result = context.getString(R.string.birthday_in_past_noAge);
            result = TextUtils.replaceParam("days",Math.abs(daysToBirthday),result);
        }
        return result;
    }

    /**
     * Week-based wording with no age. Unlike getTextWithoutYear it has no null-context fallback,
     * so context must be non-null. Weeks and months are computed on every call, but only the
     * matching cases use them.
     */
    public static String getTextWithoutYearUsingWeeks(LocalDate nextBirthday,int daysToBirthday,Context context)
    {
        String result="";
        // Whole weeks from the magnitude, so -20 days gives 2 weeks ago.
        int weeks = Math.abs(daysToBirthday) / 7;

        TextForWeeks selectedText = determineTextForWeeks(daysToBirthday);

        LocalDate today = Today.get();
        int months = Math.abs(Months.monthsBetween(today,nextBirthday).getMonths());

        switch (selectedText)
        {
            case TODAY:
                result = context.getString(R.string.today_no_age);
                break;

            case TOMORROW:
                result = context.getString(R.string.tomorrow_no_age);
                break;

            case IN_XX_DAYS:
                result = context.getString(R.string.birthday_noAge);
                result = TextUtils.replaceParam("days",Math.abs(daysToBirthday), result);
                break;

            case YESTERDAY:
                result = context.getString(R.string.yesterday_no_age);
                break;

            case XX_DAYS_AGO:
                result = context.getString(R.string.birthday_in_past_noAge);
                result = TextUtils.replaceParam("days",Math.abs(daysToBirthday),result);
                break;

            case IN_XX_WEEKS:
                result = context.getString(R.string.birthday_weeks_noAge);
                result = TextUtils.replaceParam("weeks",weeks,result);
                break;

            case XX_WEEKS_AGO:
                result = context.getString(R.string.birthday_weeks_in_past_noAge);
                result = TextUtils.replaceParam("weeks",weeks, result);
                break;

            case IN_XX_MONTHS:
                result = context.getString(R.string.birthday_months_noAge);
                result = TextUtils.replaceParam("months",months, result);
                break;

            case XX_MONTHS_AGO:
                result = context.getString(R.string.birthday_months_in_past_noAge);
                result = TextUtils.replaceParam("months",months, result);
                break;
        }

        return result;
    }

    /**
     * Buckets a signed day count into the wording used by the week-based formatters. Each value
     * selects its own string resource in the switches above.
     */
    public enum TextForWeeks
    {
        TODAY,
        TOMORROW,
        YESTERDAY,

        IN_XX_DAYS,
        XX_DAYS_AGO,

        IN_XX_WEEKS,
        XX_WEEKS_AGO,

        IN_XX_MONTHS,
        XX_MONTHS_AGO

    }

    /**
     * Shared by determineTextForWeeks and getTextWithYearUsingWeeksInTheFuture, so changing either
     * bound moves the boundaries in both.
     */
    public static final int minWeekDays = 13;  // show up to 13 days as days

    public static final int maxWeekDays = 63;  // show more than 63 days as months

    /**
     * Classifies a signed day count. 0, 1 and -1 get their own buckets. Otherwise the magnitude
     * picks days for 2..13, weeks for 14..63 and months above 63, and the sign picks future or
     * past. For example, -2 gives XX_DAYS_AGO, 14 gives IN_XX_WEEKS, -63 gives XX_WEEKS_AGO and 64
     * gives IN_XX_MONTHS.
     */
    public static TextForWeeks determineTextForWeeks(int daysToBirthday)
    {
        TextForWeeks result;


        if (daysToBirthday==0)
        {
            result = TextForWeeks.TODAY;
        }
        else if (daysToBirthday==1)
        {
            result = TextForWeeks.TOMORROW;
        }
        else if (daysToBirthday==-1)
        {
            result = TextForWeeks.YESTERDAY;
        }
        else
        {
            // Math.abs of Integer.MIN_VALUE stays negative, so that value falls in the days range
            // and yields XX_DAYS_AGO.
            int absoluteDaysToBirthday = Math.abs(daysToBirthday);

            boolean inPast = daysToBirthday < 0;
            boolean inFuture = daysToBirthday > 0;
            boolean withinRangeToShowDays = absoluteDaysToBirthday <= minWeekDays;
            boolean withinRangeToShowWeeks = (absoluteDaysToBirthday > minWeekDays) && (absoluteDaysToBirthday<=maxWeekDays);
            boolean beyondWeeks = absoluteDaysToBirthday > maxWeekDays;

            // This default never survives. The count here is nonzero, so exactly one of inPast and
            // inFuture holds, and the magnitude lies in exactly one of the three ranges, so
            // exactly one assignment below fires.
            result = TextForWeeks.TODAY;
            if (inFuture && withinRangeToShowDays)
                result = TextForWeeks.IN_XX_DAYS;
            if (inPast && withinRangeToShowDays)
                result = TextForWeeks.XX_DAYS_AGO;

            if (inFuture && withinRangeToShowWeeks)
                result = TextForWeeks.IN_XX_WEEKS;
            if (inPast && withinRangeToShowWeeks)
                result = TextForWeeks.XX_WEEKS_AGO;

            if (inFuture && beyondWeeks)
                result = TextForWeeks.IN_XX_MONTHS;
            if (inPast && beyondWeeks)
                result = TextForWeeks.XX_MONTHS_AGO;

        }

        return result;
    }
}
