/*
 * Shows the choices for one prayer setting and stores the picked list position under the matching
 * NamazTime key. The activity then finishes with RESULT_OK.
 */
package com.elberel.islamicapp.prayertime;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elberel.islamicapp.R;
import com.elberel.islamicapp.util.MyPrefs;
import com.elberel.islamicapp.util.NamazTime;

/** The choices of one settings card ("card_index" 0: calculation method, 1: Asr method); a pick is stored. */
public class OnPrayerSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_prayer_setting);
        // Any card_index other than 1, including a missing extra, shows the calculation methods.
        boolean asr = getIntent().getIntExtra("card_index", 0) == 1;
        final String key = asr ? NamazTime.ASR_METHOD : NamazTime.CALC_METHOD;
        ((TextView) findViewById(R.id.tvSettingTitle)).setText(asr ? R.string.asr_method : R.string.calculation_method);
        ListView choices = findViewById(R.id.lvChoices);
        choices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(asr ? R.array.asr_methods : R.array.calculation_methods)));
        choices.setOnItemClickListener((parent, view, position, id) -> {
            // The position is stored as is. NamazTime uses it directly as a METHODS index, or adds
            // 1 to get the Asr shadow factor, so the array order must match. Because no edit() is
            // open, the value is written at once.
            MyPrefs.getInstance(this).set(key, position);
            // Leaving with Back stores nothing and sets no RESULT_OK, so the caller can tell
            // whether a choice was saved.
            setResult(RESULT_OK);
            finish();
        });
    }
}
