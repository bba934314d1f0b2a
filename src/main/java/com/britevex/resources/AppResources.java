package com.britevex.resources;

import com.britevex.BirthdayBase.R;

/**
 * Names for the application's resources, grouped by kind. Each field is the R id of the same name.
 */
public class AppResources {
	public static final class LayoutIds {
		public static final int activity_alarm = R.layout.activity_alarm;
		public static final int activity_debug_export_to_excel = R.layout.activity_debug_export_to_excel;
		public static final int activity_export_contacts = R.layout.activity_export_contacts;
		public static final int activity_export_import = R.layout.activity_export_import;
		public static final int activity_import_new_contacts = R.layout.activity_import_new_contacts;
		public static final int activity_preferences_contacts = R.layout.activity_preferences_contacts;
		public static final int activity_preferences_date_and_calendar = R.layout.activity_preferences_date_and_calendar;
		public static final int activity_preferences_debugging = R.layout.activity_preferences_debugging;
		public static final int activity_preferences_global = R.layout.activity_preferences_global;
		public static final int activity_preferences_link_contacts = R.layout.activity_preferences_link_contacts;
		public static final int activity_preferences_local_contacts = R.layout.activity_preferences_local_contacts;
		public static final int activity_preferences_main_page = R.layout.activity_preferences_main_page;
		public static final int activity_preferences_notifications = R.layout.activity_preferences_notifications;
		public static final int activity_preferences_notifications_send = R.layout.activity_preferences_notifications_send;
		public static final int activity_select_friends = R.layout.activity_select_friends;
		public static final int activity_welcome_page = R.layout.activity_welcome_page;
		public static final int fragment_contact_details2_additional_alarm = R.layout.fragment_contact_details2_additional_alarm;
		public static final int fragment_contact_details2_emails = R.layout.fragment_contact_details2_emails;
		public static final int fragment_contact_details2_events = R.layout.fragment_contact_details2_events;
		public static final int fragment_contact_details2_notifications = R.layout.fragment_contact_details2_notifications;
		public static final int fragment_contact_details2_phone_sms = R.layout.fragment_contact_details2_phone_sms;
		public static final int fragment_contact_details2_postals = R.layout.fragment_contact_details2_postals;
		public static final int fragment_contact_details2_zodiac_signs = R.layout.fragment_contact_details2_zodiac_signs;
		public static final int fragment_preferences_date_app_title_calendar = R.layout.fragment_preferences_date_app_title_calendar;
		public static final int fragment_preferences_debug_hijiri_calendar = R.layout.fragment_preferences_debug_hijiri_calendar;
	}

	public static final class HelpStringIds {
		public static final int additional_notification_today_no_age = R.string.additional_notification_today_no_age;
		public static final int additional_notification_tomorrow_no_age = R.string.additional_notification_tomorrow_no_age;
		public static final int alarm_activity_section_absolute_time = R.string.alarm_activity_section_absolute_time;
		public static final int alarm_activity_section_relative_time = R.string.alarm_activity_section_relative_time;
		public static final int alarm_activity_time_hours_minutes = R.string.alarm_activity_time_hours_minutes;
		public static final int alarm_activity_toast = R.string.alarm_activity_toast;
		public static final int contact_details_zodiac_sign_heading = R.string.contact_details_zodiac_sign_heading;
		public static final int empty_string = R.string.empty_string;
		public static final int export_import_canceled_toast = R.string.export_import_canceled_toast;
		public static final int export_import_data_not_loaded = R.string.export_import_data_not_loaded;
		public static final int fragment_preferences_main_page_links_heading = R.string.fragment_preferences_main_page_links_heading;
		public static final int fragment_preferences_main_page_links_subtitle = R.string.fragment_preferences_main_page_links_subtitle;
		public static final int help_url_preferences_contacts = R.string.help_url_preferences_contacts;
		public static final int help_url_preferences_date_and_calendar = R.string.help_url_preferences_date_and_calendar;
		public static final int help_url_preferences_debugging = R.string.help_url_preferences_debugging;
		public static final int help_url_preferences_globals = R.string.help_url_preferences_globals;
		public static final int help_url_preferences_link_contacts = R.string.help_url_preferences_link_contacts;
		public static final int help_url_preferences_main_page = R.string.help_url_preferences_main_page;
		public static final int help_url_preferences_notifications = R.string.help_url_preferences_notifications;
		public static final int import_completed_toast = R.string.import_completed_toast;
		public static final int import_failed_toast = R.string.import_failed_toast;
		public static final int import_partially_failed_toast = R.string.import_partially_failed_toast;
		public static final int preferences_after_event_heading = R.string.preferences_after_event_heading;
		public static final int preferences_after_event_subtitle_defined = R.string.preferences_after_event_subtitle_defined;
		public static final int preferences_after_event_subtitle_off = R.string.preferences_after_event_subtitle_off;
		public static final int preferences_behavior_heading = R.string.preferences_behavior_heading;
		public static final int preferences_calendar_settings = R.string.preferences_calendar_settings;
		public static final int preferences_calendar_settings_subtitle = R.string.preferences_calendar_settings_subtitle;
		public static final int preferences_contacts_settings = R.string.preferences_contacts_settings;
		public static final int preferences_contacts_settings_subtitle = R.string.preferences_contacts_settings_subtitle;
		public static final int preferences_date_and_calendar_hijri_calendar_subtitle = R.string.preferences_date_and_calendar_hijri_calendar_subtitle;
		public static final int preferences_debugging = R.string.preferences_debugging;
		public static final int preferences_debugging_contact_query_subtitle_disabled = R.string.preferences_debugging_contact_query_subtitle_disabled;
		public static final int preferences_debugging_contact_query_subtitle_enabled = R.string.preferences_debugging_contact_query_subtitle_enabled;
		public static final int preferences_debugging_contact_query_title = R.string.preferences_debugging_contact_query_title;
		public static final int preferences_debugging_subtitle = R.string.preferences_debugging_subtitle;
		public static final int preferences_early_warning_defined = R.string.preferences_early_warning_defined;
		public static final int preferences_early_warning_heading = R.string.preferences_early_warning_heading;
		public static final int preferences_early_warning_off = R.string.preferences_early_warning_off;
		public static final int preferences_global_settings_heading = R.string.preferences_global_settings_heading;
		public static final int preferences_global_settings_heading2_subtitle = R.string.preferences_global_settings_heading2_subtitle;
		public static final int preferences_local_contacts = R.string.preferences_local_contacts;
		public static final int preferences_local_contacts_clear = R.string.preferences_local_contacts_clear;
		public static final int preferences_local_contacts_clear_subtitle = R.string.preferences_local_contacts_clear_subtitle;
		public static final int preferences_local_contacts_enable = R.string.preferences_local_contacts_enable;
		public static final int preferences_local_contacts_enable_subtitle_disabled = R.string.preferences_local_contacts_enable_subtitle_disabled;
		public static final int preferences_local_contacts_enable_subtitle_enabled = R.string.preferences_local_contacts_enable_subtitle_enabled;
		public static final int preferences_local_contacts_subtitle = R.string.preferences_local_contacts_subtitle;
		public static final int preferences_middle_endian = R.string.preferences_middle_endian;
		public static final int preferences_middle_endian_subtitle_day_month = R.string.preferences_middle_endian_subtitle_day_month;
		public static final int preferences_middle_endian_subtitle_month_day = R.string.preferences_middle_endian_subtitle_month_day;
		public static final int preferences_notifications_heading = R.string.preferences_notifications_heading;
		public static final int preferences_notifications_midnight_reminder_disabled = R.string.preferences_notifications_midnight_reminder_disabled;
		public static final int preferences_notifications_midnight_reminder_enabled = R.string.preferences_notifications_midnight_reminder_enabled;
		public static final int preferences_notifications_midnight_reminder_heading = R.string.preferences_notifications_midnight_reminder_heading;
		public static final int preferences_notifications_subtitle = R.string.preferences_notifications_subtitle;
		public static final int preferences_warning_period = R.string.preferences_warning_period;
		public static final int preferences_warning_period_one_day = R.string.preferences_warning_period_one_day;
		public static final int preferences_zodiac_sign_subtitle_disabled = R.string.preferences_zodiac_sign_subtitle_disabled;
		public static final int preferences_zodiac_sign_subtitle_enabled = R.string.preferences_zodiac_sign_subtitle_enabled;
		public static final int today = R.string.today;
		public static final int tomorrow = R.string.tomorrow;
	}

	public static final class WidgetIds {
		public static final int Calendars = R.id.Calendars;
		public static final int Formats = R.id.Formats;
		public static final int ListFriendsForSelection = R.id.ListFriendsForSelection;
		public static final int absoluteTime = R.id.absoluteTime;
		public static final int alarmCheckbox = R.id.alarmCheckbox;
		public static final int alarmText = R.id.alarmText;
		public static final int alarms = R.id.alarms;
		public static final int alarmsHeading = R.id.alarmsHeading;
		public static final int calendarForTitle = R.id.calendarForTitle;
		public static final int chineseZodiac = R.id.chineseZodiac;
		public static final int chineseZodiacImage = R.id.chineseZodiacImage;
		public static final int debugEvents = R.id.debugEvents;
		public static final int debugInformation = R.id.debugInformation;
		public static final int defineNotificationColors = R.id.defineNotificationColors;
		public static final int deleteExport = R.id.deleteExport;
		public static final int emails = R.id.emails;
		public static final int emailsHeading = R.id.emailsHeading;
		public static final int events = R.id.events;
		public static final int eventsHeading = R.id.eventsHeading;
		public static final int exportEventsToExcel = R.id.exportEventsToExcel;
		public static final int exportSelectedContacts = R.id.exportSelectedContacts;
		public static final int hijiriCalendarSubtitle = R.id.hijiriCalendarSubtitle;
		public static final int importContacts = R.id.importContacts;
		public static final int listContacts = R.id.listContacts;
		public static final int menu_apply = R.id.menu_apply;
		public static final int menu_export = R.id.menu_export;
		public static final int menu_select_all = R.id.menu_select_all;
		public static final int menu_select_none = R.id.menu_select_none;
		public static final int notificationRequestCodes = R.id.notificationRequestCodes;
		public static final int notificationsHeading = R.id.notificationsHeading;
		public static final int phoneNumbers = R.id.phoneNumbers;
		public static final int phoneNumbersHeading = R.id.phoneNumbersHeading;
		public static final int playSound = R.id.playSound;
		public static final int postals = R.id.postals;
		public static final int postalsHeading = R.id.postalsHeading;
		public static final int progressBar = R.id.progressBar;
		public static final int progressExport = R.id.progressExport;
		public static final int relativeTime = R.id.relativeTime;
		public static final int removeNotifications = R.id.removeNotifications;
		public static final int secion_simulateAdvertsFail = R.id.secion_simulateAdvertsFail;
		public static final int sectionPlaySound = R.id.sectionPlaySound;
		public static final int sectionRemindsYouAt = R.id.sectionRemindsYouAt;
		public static final int sectionRemindsYouIn = R.id.sectionRemindsYouIn;
		public static final int sectionRemindsYouInSeparator = R.id.sectionRemindsYouInSeparator;
		public static final int sectionVibrate = R.id.sectionVibrate;
		public static final int section_debugVersion = R.id.section_debugVersion;
		public static final int section_manual = R.id.section_manual;
		public static final int section_recreate = R.id.section_recreate;
		public static final int sendNotifications = R.id.sendNotifications;
		public static final int showEventLog = R.id.showEventLog;
		public static final int showLocalContactData = R.id.showLocalContactData;
		public static final int showNotificationOverview = R.id.showNotificationOverview;
		public static final int showTimingData = R.id.showTimingData;
		public static final int vibrate = R.id.vibrate;
		public static final int westernZodiac = R.id.westernZodiac;
		public static final int westernZodiacImage = R.id.westernZodiacImage;
		public static final int zodiacs = R.id.zodiacs;
		public static final int zodiacsHeading = R.id.zodiacsHeading;
	}

	public static final class MenuIds {
		public static final int menu_apply_cancel_help = R.menu.menu_apply_cancel_help;
		public static final int menu_apply_select_all_none = R.menu.menu_apply_select_all_none;
		public static final int menu_cancel = R.menu.menu_cancel;
		public static final int menu_export_help_screenshot = R.menu.menu_export_help_screenshot;
	}

	public static final class ArrayIds {
		public static final int preferences_notification_behavior_array = R.array.preferences_notification_behavior_array;
	}

	public static final class ColorIds {
		public static final int contrast_color_muted = R.color.contrast_color_muted;
	}

	public static final class StyleableIds {
		public static final int[] CircularSelection = R.styleable.CircularSelection;
		public static final int CircularSelection_segments = R.styleable.CircularSelection_segments;
	}

	public static final class AnimationIds {
		public static final int animation_fade_in = R.anim.animation_fade_in;
		public static final int animation_fade_out = R.anim.animation_fade_out;
	}
}
