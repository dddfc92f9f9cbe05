/*
 * Holds named integer identifiers and nothing else: no methods, no instance state and no
 * initialisation order, so any caller can read a field at any time. Every value begins with
 * 0x7f07, and the values rise in the same order as the names sort character by character, in
 * contiguous runs separated by jumps. Each field is a static final int with a constant
 * initializer, so javac copies the number into every class that reads it, and a changed value
 * reaches only callers that are recompiled.
 */
package app.resources;

/**
 * Declared final, so no subclass can add or hide entries. The class still has the implicit public
 * no-argument constructor, but an instance would carry nothing because every member is static. All
 * values are distinct compile-time constants, so any of them can be used together as switch case
 * labels without javac rejecting a duplicate label.
 */
public final class DimenResources
{
	/**
	 * Starts a run of 81 consecutive abc_ values in which each is one more than the one before it.
	 * For example, abc_action_bar_default_height_material, two entries on, is 0x7f070294 + 2 =
	 * 0x7f070296, and the run ends at 0x7f0702e4 on abc_text_size_title_material_toolbar.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f070294;

	public static final int abc_action_bar_content_inset_with_nav = 0x7f070295;

	public static final int abc_action_bar_default_height_material = 0x7f070296;

	public static final int abc_action_bar_default_padding_end_material = 0x7f070297;

	public static final int abc_action_bar_default_padding_start_material = 0x7f070298;

	public static final int abc_action_bar_elevation_material = 0x7f070299;

	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07029a;

	public static final int abc_action_bar_overflow_padding_end_material = 0x7f07029b;

	public static final int abc_action_bar_overflow_padding_start_material = 0x7f07029c;

	public static final int abc_action_bar_stacked_max_height = 0x7f07029d;

	public static final int abc_action_bar_stacked_tab_max_width = 0x7f07029e;

	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07029f;

	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0702a0;

	public static final int abc_action_button_min_height_material = 0x7f0702a1;

	public static final int abc_action_button_min_width_material = 0x7f0702a2;

	public static final int abc_action_button_min_width_overflow_material = 0x7f0702a3;

	public static final int abc_alert_dialog_button_bar_height = 0x7f0702a4;

	public static final int abc_alert_dialog_button_dimen = 0x7f0702a5;

	public static final int abc_button_inset_horizontal_material = 0x7f0702a6;

	public static final int abc_button_inset_vertical_material = 0x7f0702a7;

	public static final int abc_button_padding_horizontal_material = 0x7f0702a8;

	public static final int abc_button_padding_vertical_material = 0x7f0702a9;

	public static final int abc_cascading_menus_min_smallest_width = 0x7f0702aa;

	public static final int abc_config_prefDialogWidth = 0x7f0702ab;

	public static final int abc_control_corner_material = 0x7f0702ac;

	public static final int abc_control_inset_material = 0x7f0702ad;

	public static final int abc_control_padding_material = 0x7f0702ae;

	public static final int abc_dialog_corner_radius_material = 0x7f0702af;

	public static final int abc_dialog_fixed_height_major = 0x7f0702b0;

	public static final int abc_dialog_fixed_height_minor = 0x7f0702b1;

	public static final int abc_dialog_fixed_width_major = 0x7f0702b2;

	public static final int abc_dialog_fixed_width_minor = 0x7f0702b3;

	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0702b4;

	public static final int abc_dialog_list_padding_top_no_title = 0x7f0702b5;

	public static final int abc_dialog_min_width_major = 0x7f0702b6;

	public static final int abc_dialog_min_width_minor = 0x7f0702b7;

	public static final int abc_dialog_padding_material = 0x7f0702b8;

	public static final int abc_dialog_padding_top_material = 0x7f0702b9;

	public static final int abc_dialog_title_divider_material = 0x7f0702ba;

	/**
	 * These two abc_-prefixed alpha entries are separate from disabled_alpha_material_dark and
	 * _light further down. 0x7f0702bb and 0x7f0703e2 differ, so a prefixed name and its unprefixed
	 * counterpart cannot be swapped for each other.
	 */
	public static final int abc_disabled_alpha_material_dark = 0x7f0702bb;

	public static final int abc_disabled_alpha_material_light = 0x7f0702bc;

	public static final int abc_dropdownitem_icon_width = 0x7f0702bd;

	public static final int abc_dropdownitem_text_padding_left = 0x7f0702be;

	public static final int abc_dropdownitem_text_padding_right = 0x7f0702bf;

	public static final int abc_edit_text_inset_bottom_material = 0x7f0702c0;

	public static final int abc_edit_text_inset_horizontal_material = 0x7f0702c1;

	public static final int abc_edit_text_inset_top_material = 0x7f0702c2;

	public static final int abc_floating_window_z = 0x7f0702c3;

	public static final int abc_list_item_height_large_material = 0x7f0702c4;

	public static final int abc_list_item_height_material = 0x7f0702c5;

	public static final int abc_list_item_height_small_material = 0x7f0702c6;

	public static final int abc_list_item_padding_horizontal_material = 0x7f0702c7;

	public static final int abc_panel_menu_list_width = 0x7f0702c8;

	public static final int abc_progress_bar_height_material = 0x7f0702c9;

	public static final int abc_search_view_preferred_height = 0x7f0702ca;

	public static final int abc_search_view_preferred_width = 0x7f0702cb;

	public static final int abc_seekbar_track_background_height_material = 0x7f0702cc;

	public static final int abc_seekbar_track_progress_height_material = 0x7f0702cd;

	public static final int abc_select_dialog_padding_start_material = 0x7f0702ce;

	public static final int abc_star_big = 0x7f0702cf;

	public static final int abc_star_medium = 0x7f0702d0;

	public static final int abc_star_small = 0x7f0702d1;

	public static final int abc_switch_padding = 0x7f0702d2;

	public static final int abc_text_size_body_1_material = 0x7f0702d3;

	public static final int abc_text_size_body_2_material = 0x7f0702d4;

	public static final int abc_text_size_button_material = 0x7f0702d5;

	public static final int abc_text_size_caption_material = 0x7f0702d6;

	public static final int abc_text_size_display_1_material = 0x7f0702d7;

	public static final int abc_text_size_display_2_material = 0x7f0702d8;

	public static final int abc_text_size_display_3_material = 0x7f0702d9;

	public static final int abc_text_size_display_4_material = 0x7f0702da;

	public static final int abc_text_size_headline_material = 0x7f0702db;

	public static final int abc_text_size_large_material = 0x7f0702dc;

	public static final int abc_text_size_medium_material = 0x7f0702dd;

	public static final int abc_text_size_menu_header_material = 0x7f0702de;

	public static final int abc_text_size_menu_material = 0x7f0702df;

	public static final int abc_text_size_small_material = 0x7f0702e0;

	public static final int abc_text_size_subhead_material = 0x7f0702e1;

	public static final int abc_text_size_subtitle_material_toolbar = 0x7f0702e2;

	public static final int abc_text_size_title_material = 0x7f0702e3;

	public static final int abc_text_size_title_material_toolbar = 0x7f0702e4;

	/**
	 * The values jump here from 0x7f0702e4 to 0x7f070337. The ascending order holds, but an
	 * identifier cannot be worked out by adding one across such a boundary. This compat_ run
	 * covers seven consecutive values, 0x7f070337 through 0x7f07033d.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f070337;

	public static final int compat_button_inset_vertical_material = 0x7f070338;

	public static final int compat_button_padding_horizontal_material = 0x7f070339;

	public static final int compat_button_padding_vertical_material = 0x7f07033a;

	public static final int compat_control_corner_material = 0x7f07033b;

	public static final int compat_notification_large_icon_max_height = 0x7f07033c;

	public static final int compat_notification_large_icon_max_width = 0x7f07033d;

	/**
	 * A two-entry run, 0x7f0703e2 and 0x7f0703e3, reached after another jump in value.
	 */
	public static final int disabled_alpha_material_dark = 0x7f0703e2;

	public static final int disabled_alpha_material_light = 0x7f0703e3;

	/**
	 * The highlight_ and hint_ names share one run of seven consecutive values, 0x7f070404 through
	 * 0x7f07040a, because "hig" sorts directly before "hin".
	 */
	public static final int highlight_alpha_material_colored = 0x7f070404;

	public static final int highlight_alpha_material_dark = 0x7f070405;

	public static final int highlight_alpha_material_light = 0x7f070406;

	public static final int hint_alpha_material_dark = 0x7f070407;

	public static final int hint_alpha_material_light = 0x7f070408;

	public static final int hint_pressed_alpha_material_dark = 0x7f070409;

	public static final int hint_pressed_alpha_material_light = 0x7f07040a;

	/**
	 * Fifteen consecutive notification_ values, 0x7f07051e through 0x7f07052c. DrawableResources
	 * uses the same prefix, but all of its values begin with 0x7f08, so an identifier from this
	 * class never equals one from that class.
	 */
	public static final int notification_action_icon_size = 0x7f07051e;

	public static final int notification_action_text_size = 0x7f07051f;

	public static final int notification_big_circle_margin = 0x7f070520;

	public static final int notification_content_margin_start = 0x7f070521;

	public static final int notification_large_icon_height = 0x7f070522;

	public static final int notification_large_icon_width = 0x7f070523;

	public static final int notification_main_column_padding_top = 0x7f070524;

	public static final int notification_media_narrow_margin = 0x7f070525;

	public static final int notification_right_icon_size = 0x7f070526;

	public static final int notification_right_side_padding_top = 0x7f070527;

	public static final int notification_small_icon_background_padding = 0x7f070528;

	public static final int notification_small_icon_size_as_large = 0x7f070529;

	public static final int notification_subtext_size = 0x7f07052a;

	public static final int notification_top_pad = 0x7f07052b;

	public static final int notification_top_pad_large_text = 0x7f07052c;

	/**
	 * The final run holds eight tooltip_ values, 0x7f0705e0 to 0x7f0705e7, which makes 0x7f0705e7
	 * the largest value in the class. An entry added after it keeps the ascending order only if
	 * its value is above that number.
	 */
	public static final int tooltip_corner_radius = 0x7f0705e0;

	public static final int tooltip_horizontal_padding = 0x7f0705e1;

	public static final int tooltip_margin = 0x7f0705e2;

	public static final int tooltip_precise_anchor_extra_offset = 0x7f0705e3;

	public static final int tooltip_precise_anchor_threshold = 0x7f0705e4;

	public static final int tooltip_vertical_padding = 0x7f0705e5;

	public static final int tooltip_y_offset_non_touch = 0x7f0705e6;

	public static final int tooltip_y_offset_touch = 0x7f0705e7;
}
