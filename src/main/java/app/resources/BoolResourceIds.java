/*
 * Holds named compile-time int constants, all declared in one field statement.
 */
package app.resources;

public final class BoolResourceIds {
public static final int
abc_action_bar_embed_tabs=2131034112,
abc_config_actionMenuItemAllCaps=2131034113,
mtrl_btn_textappearance_all_caps=2131034130,
wocr_is_tablet=2131034131;
}
