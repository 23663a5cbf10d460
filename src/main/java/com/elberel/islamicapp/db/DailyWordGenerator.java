/*
 * Builds the full dua list from four parallel string arrays and rotates it so that it starts one
 * entry further along on each local day.
 */
package com.elberel.islamicapp.db;

import android.content.Context;
import android.content.res.Resources;

import com.elberel.islamicapp.R;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DailyWordGenerator {

    /** All duas, starting with the day's one: each local day starts one further along the list. */
    public static ArrayList<DuaModel> generate(Context context) {
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.dua_names);
        String[] arabic = res.getStringArray(R.array.dua_arabic);
        String[] translations = res.getStringArray(R.array.dua_translations);
        String[] references = res.getStringArray(R.array.dua_references);
        long now = System.currentTimeMillis();
        // Adding the zone offset before dividing makes the day number change at local midnight
        // rather than at UTC midnight.
        long day = TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
        ArrayList<DuaModel> duas = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // With 7 names on day 19003, the list starts at 19003 % 7 = 5 and continues 6, 0, 1
            // and so on. The other three arrays must be at least as long as the names array.
            int k = (int) ((day + i) % names.length);
            duas.add(new DuaModel(names[k], arabic[k], translations[k], references[k]));
        }
        return duas;
    }
}
