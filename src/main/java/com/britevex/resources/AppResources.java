/*
 * Gathers resource ids from the generated R class into one nested holder class per resource kind,
 * so other code, such as ClearAllDataDialog through HelpStringIds, reaches them via AppResources;
 * the holders contain only fields set from R and have no methods.
 */
package com.britevex.resources;

import com.britevex.BirthdayBase.R;

/**
 * Names for the application's resources, grouped by kind. Each field is the R id of the same name.
 */
public class AppResources {
	/**
	 * Ids from R.layout; they name whole layout files to inflate, not views inside them, which are
	 * in WidgetIds.
	 */
	public static final class LayoutIds {
		public static final int activity_export_contacts = R.layout.activity_export_contacts;
		public static final int activity_export_import = R.layout.activity_export_import;
		public static final int activity_import_new_contacts = R.layout.activity_import_new_contacts;
		public static final int activity_preferences_local_contacts = R.layout.activity_preferences_local_contacts;
		public static final int activity_preferences_main_page = R.layout.activity_preferences_main_page;
		public static final int activity_select_friends = R.layout.activity_select_friends;
		public static final int activity_welcome_page = R.layout.activity_welcome_page;
	}

	/**
	 * Despite the name, all of these are string ids from R.string, covering toasts, titles,
	 * subtitles and one help URL; ClearAllDataDialog passes two of them straight to
	 * AlertDialog.Builder.
	 */
	public static final class HelpStringIds {
		public static final int export_import_canceled_toast = R.string.export_import_canceled_toast;
		public static final int export_import_data_not_loaded = R.string.export_import_data_not_loaded;
		public static final int help_url_preferences_main_page = R.string.help_url_preferences_main_page;
		public static final int import_completed_toast = R.string.import_completed_toast;
		public static final int import_failed_toast = R.string.import_failed_toast;
		public static final int import_partially_failed_toast = R.string.import_partially_failed_toast;
		public static final int preferences_debugging_contact_query_subtitle_disabled = R.string.preferences_debugging_contact_query_subtitle_disabled;
		public static final int preferences_debugging_contact_query_subtitle_enabled = R.string.preferences_debugging_contact_query_subtitle_enabled;
		public static final int preferences_debugging_contact_query_title = R.string.preferences_debugging_contact_query_title;
		public static final int preferences_local_contacts = R.string.preferences_local_contacts;
		public static final int preferences_local_contacts_clear = R.string.preferences_local_contacts_clear;
		public static final int preferences_local_contacts_clear_subtitle = R.string.preferences_local_contacts_clear_subtitle;
		public static final int preferences_local_contacts_enable = R.string.preferences_local_contacts_enable;
		public static final int preferences_local_contacts_enable_subtitle_disabled = R.string.preferences_local_contacts_enable_subtitle_disabled;
		public static final int preferences_local_contacts_enable_subtitle_enabled = R.string.preferences_local_contacts_enable_subtitle_enabled;
		public static final int preferences_local_contacts_subtitle = R.string.preferences_local_contacts_subtitle;
	}

	/**
	 * Ids from R.id; views inside layouts and items of menus share this one id space, as
	 * progressBar and menu_apply show.
	 */
	public static final class WidgetIds {
		public static final int ListFriendsForSelection = R.id.ListFriendsForSelection;
		public static final int exportSelectedContacts = R.id.exportSelectedContacts;
		public static final int importContacts = R.id.importContacts;
		public static final int menu_apply = R.id.menu_apply;
		public static final int menu_select_all = R.id.menu_select_all;
		public static final int menu_select_none = R.id.menu_select_none;
		public static final int progressBar = R.id.progressBar;
	}

	/**
	 * Menu resource ids from R.menu, naming whole menu files, unlike the single item ids in
	 * WidgetIds.
	 */
	public static final class MenuIds {
		public static final int menu_apply_select_all_none = R.menu.menu_apply_select_all_none;
		public static final int menu_cancel = R.menu.menu_cancel;
	}

	/**
	 * A color resource id, not a color value; it must be resolved through Resources before use.
	 */
	public static final class ColorIds {
		public static final int contrast_color_muted = R.color.contrast_color_muted;
	}

	/**
	 * The attribute array of the CircularSelection styleable and the index of its segments
	 * attribute within it, used together when reading styled attributes; the array field refers to
	 * R's own array, not a copy.
	 */
	public static final class StyleableIds {
		public static final int[] CircularSelection = R.styleable.CircularSelection;
		public static final int CircularSelection_segments = R.styleable.CircularSelection_segments;
	}

	/**
	 * Animation resource ids from R.anim; as ids, they must be loaded into animation objects
	 * before they can run.
	 */
	public static final class AnimationIds {
		public static final int animation_fade_in = R.anim.animation_fade_in;
		public static final int animation_fade_out = R.anim.animation_fade_out;
	}
}
