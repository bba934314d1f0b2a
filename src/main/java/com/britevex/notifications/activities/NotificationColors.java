/*
 * Screen where the user picks the background, heading and subtitle colors of notifications, with a
 * live preview of a sample notification and a swatch per color. Stored colors are loaded in
 * onCreate, shown in onResume and saved in onPause. Tapping a color row records which element is
 * being edited and its current color, then shows a freshly built color picker. Confirming the
 * picker writes the color to that element's preference and redraws the preview. The element and
 * start color are kept in the instance state, so a picker open during rotation comes back for the
 * same element.
 */
package com.britevex.notifications.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.notifications.NotificationColorPreference;

import yuku.ambilwarna.AmbilWarnaDialog;

public class NotificationColors extends StartSubTask {
	CheckBox useDefault;
	TextView heading, subtitle;
	ImageView icon; 
	RelativeLayout background;
	LinearLayout rightPart, previewLayout, headingLayout, subtitleLayout, backgroundLayout;
	View backgroundColorPreview, headingColorPreview,subtitleColorPreview;
	AmbilWarnaDialog dialog;
	/**
	 * Set just before the picker is shown. The dialog is built anew for each show, so it starts
	 * from this color.
	 */
	int initialColor;
	/**
	 * Decides which preference changeColorTo writes when the picker is confirmed; set by
	 * startColorSelectionFor and restored after rotation.
	 */
	SelectedColor selectedElement = SelectedColor.Background; 

	protected enum SelectedColor {
		Background,
		Heading,
		Subtitle
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A picker that was open before a rotation is built again from these.
		if (savedInstanceState != null) {
			initialColor = savedInstanceState.getInt(INITIAL_COLOR);
			// The name comes from onSaveInstanceState; valueOf needs an exact enum constant name.
			selectedElement = SelectedColor.valueOf(savedInstanceState.getString(SELECTED_ELEMENT));
		}
		
		setContentView(R.layout.activity_notification_colors);
		setMenuResourceId(R.menu.menu_apply);
		setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
		
		// Must come before onResume, whose initPreview reads these stored values.
		NotificationColorPreference.load(this);
		
		initGuiElements();
		initHandlers();
	}
	
	/**
	 * Identifies the picker in showDialog, removeDialog, onCreateDialog and onPrepareDialog.
	 */
	private final static int COLOR_PICKER_DIALOG = 666;
	private final static String INITIAL_COLOR = "initialColor";
	private final static String SELECTED_ELEMENT = "selectedElement";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(INITIAL_COLOR, initialColor);
		outState.putString(SELECTED_ELEMENT, selectedElement.name());
	}
	
	private void initGuiElements() {
		useDefault = (CheckBox) findView(R.id.useDefaultColors);
		previewLayout = (LinearLayout) findView(R.id.previewLayout);
		
		rightPart = (LinearLayout) findView(R.id.rightPart);
		
		background = (RelativeLayout) findView(R.id.notificationPreview);
		heading = (TextView) findView(R.id.heading);
		subtitle = (TextView) findView(R.id.message);
		icon = (ImageView) findView(R.id.image);
		
		headingLayout = (LinearLayout) findView(R.id.headingLayout);
		subtitleLayout = (LinearLayout) findView(R.id.subtitleLayout);
		backgroundLayout = (LinearLayout) findView(R.id.backgroundLayout);
		
		backgroundColorPreview = findViewById(R.id.backgroundColorPreview);
		headingColorPreview = findViewById(R.id.headingColorPreview);
		subtitleColorPreview = findViewById(R.id.subtitleColorPreview);
	}

	private void initHandlers() {
		// Also fires when initSettings calls setChecked with a value different from the box's
		// current state; it then writes back the stored value and redraws the preview.
		useDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				useDefaultChangedTo(isChecked);
			}
		});
		
		headingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored color is passed so the picker opens on the color now in use.
				startColorSelectionFor(SelectedColor.Heading,NotificationColorPreference.getHeadingColor());
			}
		});
		
		subtitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startColorSelectionFor(SelectedColor.Subtitle,NotificationColorPreference.getSubtitleColor());
			}
		});

		backgroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startColorSelectionFor(SelectedColor.Background,NotificationColorPreference.getBackgroundColor());
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog createdDialog;
		
		if (id==COLOR_PICKER_DIALOG) {
			// Runs on each showDialog, because startColorSelectionFor removes the previous dialog.
			dialog = new AmbilWarnaDialog(this, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					changeColorTo(color);
				}
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					// Ignore
				}

			});
			// The framework shows and caches this Dialog; the field keeps the picker object that
			// reports onOk.
			createdDialog = dialog.getDialog();
		}
		else {
			createdDialog = super.onCreateDialog(id);
		}
		
		return createdDialog;
	}
	
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		// Keeps the old color preview at the current color
		if (dialogId==COLOR_PICKER_DIALOG) {
			View viewOldColor = dialog.findViewById(R.id.ambilwarna_warnaLama);
			// The view is looked up by id, so the color is set only when the dialog contains it.
			if (viewOldColor!=null) viewOldColor.setBackgroundColor(initialColor);
		}
		super.onPrepareDialog(dialogId, dialog);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after every return to the screen, so the preview matches preferences changed while
		// the activity was paused.
		initPreview();
		initSettings();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Persists the colors and default flag set on this screen each time it leaves the
		// foreground.
		NotificationColorPreference.save(this);
	}
	
	private void initPreview() {
		// INVISIBLE keeps the preview's space in the layout, so the screen does not jump when the
		// checkbox toggles.
		previewLayout.setVisibility(NotificationColorPreference.isUseDefaultColors() ? View.INVISIBLE : View.VISIBLE );
		// Not every layout has this part, so findView can leave it null.
		if (rightPart!=null) rightPart.setVisibility(NotificationColorPreference.isUseDefaultColors() ? View.INVISIBLE : View.VISIBLE );
		
		heading.setText(R.string.notification_color_heading_example);
		subtitle.setText(R.string.notification_color_subtitle_example);
		icon.setImageResource(R.drawable.notification_preview_icon);
		
		// Sample notification and swatches read the same three preference values, so they always
		// agree.
		background.setBackgroundColor(NotificationColorPreference.getBackgroundColor());
		heading.setTextColor(NotificationColorPreference.getHeadingColor());
		subtitle.setTextColor(NotificationColorPreference.getSubtitleColor());
		
		backgroundColorPreview.setBackgroundColor(NotificationColorPreference.getBackgroundColor());
		headingColorPreview.setBackgroundColor(NotificationColorPreference.getHeadingColor());
		subtitleColorPreview.setBackgroundColor(NotificationColorPreference.getSubtitleColor());
	}
	
	private void initSettings() {
		useDefault.setChecked(NotificationColorPreference.isUseDefaultColors());
	}
	

	/**
	 * Called from the checkbox listener; the flag changes at once, and the preview is redrawn to
	 * show or hide.
	 */
	protected void useDefaultChangedTo(boolean isChecked) {
		NotificationColorPreference.setUseDefaultColors(isChecked);
		initPreview();
	}
	
	/**
	 * Example: tapping the heading row with stored color C sets initialColor to C and
	 * selectedElement to Heading. removeDialog drops the cached picker, so showDialog calls
	 * onCreateDialog again and builds a picker starting at C, and onPrepareDialog paints the
	 * old-color view with C.
	 */
	protected void startColorSelectionFor(SelectedColor selectedElement, int currentValue) {
		initialColor=currentValue;
		this.selectedElement = selectedElement;
		removeDialog(COLOR_PICKER_DIALOG);
		showDialog(COLOR_PICKER_DIALOG);
	}
	
	/**
	 * Uses the element recorded when the picker opened, which is also restored after rotation, so
	 * the color goes to the row that was tapped.
	 */
	protected void changeColorTo(int newColor) {
		switch (selectedElement) {
		case Background:
			NotificationColorPreference.setBackgroundColor(newColor);
			break;
		case Heading:
			NotificationColorPreference.setHeadingColor(newColor);
			break;
		case Subtitle:
			NotificationColorPreference.setSubtitleColor(newColor);
			break;
		}
		initPreview();
	}
}
