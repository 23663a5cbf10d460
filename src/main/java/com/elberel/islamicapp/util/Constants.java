package com.elberel.islamicapp.util;

import com.elberel.islamicapp.R;

/** Compass dial themes, in the order the theme grid shows them and its saved position indexes. */
public interface Constants {

    int[] themes = {R.drawable.theme_green, R.drawable.theme_blue, R.drawable.theme_gold, R.drawable.theme_red};
}
