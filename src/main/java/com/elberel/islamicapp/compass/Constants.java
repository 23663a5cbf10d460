/*
 * Holds string key names for the toolbar title, the title color and the visibility of the location
 * text.
 */
package com.elberel.islamicapp.compass;

public class Constants {


    public static final String TOOLBAR_TITLE = "toolbar_title";
    public static final String TOOLBAR_TITLE_COLOR = "toolbar_title_color";
    public static final String LOCATION_TEXT_VISIBLE = "location_text_visible";

}
