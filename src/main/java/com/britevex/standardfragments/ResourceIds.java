/*
 * Gives the R ids of layouts, views, strings, menus and raw files fixed names under nested
 * classes, so code in this package, such as BaseToggleFragment and HelpLauncher, names its
 * resources through ResourceIds instead of through R directly. Each field is read from R when its
 * nested class is initialized, and nothing else happens here. A renamed or removed resource
 * therefore shows up as a compile error in this file, and the new name has to be carried into the
 * field of the same name.
 */
package com.britevex.standardfragments;

import com.britevex.BirthdayBase.R;

/**
 * Resource ids that the standard activities and fragments use, grouped by kind. Each field is the R
 * id of the same name. The drawables are SVG files, which SVGImageView reads as raw resources.
 */
public class ResourceIds {
	/**
	 * R.layout ids, the kind passed to setContentView or to LayoutInflater.inflate.
	 */
	public static final class LayoutIds {
		public static final int activity_about = R.layout.activity_about;
		public static final int activity_advert_license = R.layout.activity_advert_license;
		public static final int activity_advertisements_failure_error = R.layout.activity_advertisements_failure_error;
		public static final int activity_advertisements_failure_warning = R.layout.activity_advertisements_failure_warning;
		public static final int activity_advertisements_network_error = R.layout.activity_advertisements_network_error;
		public static final int activity_end_user_license = R.layout.activity_end_user_license;
		public static final int activity_even_more = R.layout.activity_even_more;
		public static final int activity_open_source_licenses = R.layout.activity_open_source_licenses;
		public static final int fragment_section = R.layout.fragment_section;
	}

	/**
	 * R.id ids, for findViewById or for comparing against menu item ids; BaseToggleFragment finds
	 * its check box through section_checkbox. menu_accept here is an item id, which is a different
	 * value from MenuIds.menu_accept, the id of a whole menu resource.
	 */
	public static final class ViewIds {
		public static final int content_frame = R.id.content_frame;
		public static final int evenMoreBetterTimerGotoFree = R.id.evenMoreBetterTimerGotoFree;
		public static final int evenMoreBetterTimerGotoPaid = R.id.evenMoreBetterTimerGotoPaid;
		public static final int evenMoreBirthdaysGotoFree = R.id.evenMoreBirthdaysGotoFree;
		public static final int evenMoreBirthdaysGotoPaid = R.id.evenMoreBirthdaysGotoPaid;
		public static final int evenMoreCallLogGotoFree = R.id.evenMoreCallLogGotoFree;
		public static final int evenMoreCallLogGotoPaid = R.id.evenMoreCallLogGotoPaid;
		public static final int evenMorePhotoToPDFGotoFree = R.id.evenMorePhotoToPDFGotoFree;
		public static final int illustrationLayout = R.id.illustrationLayout;
		public static final int illustrationLayoutCallLog = R.id.illustrationLayoutCallLog;
		public static final int illustrationLayoutTimer = R.id.illustrationLayoutTimer;
		public static final int menu_accept = R.id.menu_accept;
		public static final int menu_apply = R.id.menu_apply;
		public static final int menu_cancel = R.id.menu_cancel;
		public static final int menu_help = R.id.menu_help;
		public static final int section_checkbox = R.id.section_checkbox;
		public static final int section_subtitle = R.id.section_subtitle;
		public static final int section_title = R.id.section_title;
		public static final int toolbar = R.id.toolbar;
		public static final int version = R.id.version;
		public static final int visitFacebook = R.id.visitFacebook;
	}

	/**
	 * R.string ids, resolved with getString or passed as they are to APIs that take a string
	 * resource. HelpLauncher passes help_browser_not_available straight to Toast.makeText, and
	 * HelpLauncher.openUrl(Activity, int) resolves an id of this kind with getString.
	 */
	public static final class LabelIds {
		public static final int about_version = R.string.about_version;
		public static final int advertisement_license_url = R.string.advertisement_license_url;
		public static final int application_license_url = R.string.application_license_url;
		public static final int fragment_more_even_more_bettertimer_free = R.string.fragment_more_even_more_bettertimer_free;
		public static final int fragment_more_even_more_bettertimer_paid = R.string.fragment_more_even_more_bettertimer_paid;
		public static final int fragment_more_even_more_birthdays_free = R.string.fragment_more_even_more_birthdays_free;
		public static final int fragment_more_even_more_birthdays_paid = R.string.fragment_more_even_more_birthdays_paid;
		public static final int fragment_more_even_more_calllog_free = R.string.fragment_more_even_more_calllog_free;
		public static final int fragment_more_even_more_calllog_paid = R.string.fragment_more_even_more_calllog_paid;
		public static final int fragment_more_even_more_phototopdf = R.string.fragment_more_even_more_phototopdf;
		public static final int help_browser_not_available = R.string.help_browser_not_available;
		public static final int paid_version_google_play_url = R.string.paid_version_google_play_url;
	}

	/**
	 * R.menu ids for inflating an options menu, not ids of single items.
	 */
	public static final class MenuIds {
		public static final int menu_accept = R.menu.menu_accept;
	}

	/**
	 * The values come from R.raw, not R.drawable, even though the class is named DrawableIds.
	 */
	public static final class DrawableIds {
		public static final int more_bettertimer = R.raw.more_bettertimer;
		public static final int more_birthdays = R.raw.more_birthdays;
		public static final int more_call_log = R.raw.more_call_log;
	}
}
