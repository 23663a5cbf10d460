/*
 * First-launch dialog with three buttons. Each button dismisses the dialog and then reports the
 * choice to the host activity. The two configure buttons pass card index 0 (calculation method) or
 * 1 (Asr method), the same values OnPrayerSettingActivity reads from "card_index".
 */
package com.elberel.islamicapp.prayertime.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.elberel.islamicapp.R;

/** First-launch dialog: configure a prayer setting now (a card each) or use the defaults. */
public class InitialConfigurationFragment extends DialogFragment {

    public interface OnOptionSelectedListener {
        void onUseDefaultSelected();

        void onConfigNowSelected(int cardIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initial_configuration, container, false);
        // The host activity must implement OnOptionSelectedListener; otherwise this cast throws
        // when the view is created.
        final OnOptionSelectedListener listener = (OnOptionSelectedListener) requireActivity();
        view.findViewById(R.id.btnConfigMethod).setOnClickListener(v -> {
            // Dismissing first means the dialog is already closed when the listener opens the next
            // screen.
            dismiss();
            listener.onConfigNowSelected(0);
        });
        view.findViewById(R.id.btnConfigAsr).setOnClickListener(v -> {
            dismiss();
            listener.onConfigNowSelected(1);
        });
        view.findViewById(R.id.btnUseDefault).setOnClickListener(v -> {
            dismiss();
            listener.onUseDefaultSelected();
        });
        return view;
    }
}
