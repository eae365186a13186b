/*
 * Builds a settings screen for the slide puzzle: the layout is inflated, two toggles are set from
 * the default shared preferences, and listeners then pass each change to the host activity and to
 * storage. initViews must run before initListeners, because it fills the view fields and mPrefs
 * that the listeners read. Each listener casts getActivity() to SlidePuzzleActivity, so this
 * fragment has to be hosted by that activity. Sound is stored here under "pref_key_sound_on", and
 * the puzzle size goes through PreferenceDataCollector under "PUZZLE SIZE".
 */
package com.zenlenor.bikepuzzlegamesforboys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

public class SettingFragment extends Fragment {


    private ToggleButton tBSettingsNumbers;
    private ToggleButton tBSettingsSound;

    private ImageButton btnclose;

    private Button bPuzzleSize3x3;
    private Button bPuzzleSize4x4;
    private Button bPuzzleSize5x5;
    private Button bPuzzleSize6x6;

    private SlidePuzzleActivity activity;
    /**
     * The default shared preferences, set in initViews; the sound listener writes to them later.
     */
    SharedPreferences mPrefs;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = new SlidePuzzleActivity();

        //We tell the inflater to use the XML layout for this Fragment
        View myFragmentView = inflater.inflate(R.layout.settings_fragment, container, false);
        // The stored states are applied before any listener is attached, so setChecked here does
        // not fire onCheckedChanged and write the same values back.
        initViews(myFragmentView, savedInstanceState);
        initListeners();

         /*
         * Sets an OnKeyListener on the fragment's view so the back key pops the back stack
         */
        myFragmentView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isBackEvent = false;
                // Only the key code is checked, so both the down and the up event of one back
                // press reach popBackStack. The method returns true for those events to consume
                // them, and returns false for other keys so they pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getFragmentManager().popBackStack();
                    isBackEvent = true;
                }
                return isBackEvent;
            }
        });
        return myFragmentView;
    }

    private void initListeners() {
        tBSettingsNumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((SlidePuzzleActivity) getActivity()).setShowNumbersOption(isChecked);
            }
        });
        tBSettingsSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // commit() writes synchronously, and the activity's mSoundOn field is also set, so
                // the stored value and the running game agree.
                mPrefs.edit().putBoolean("pref_key_sound_on", isChecked).commit();
                ((SlidePuzzleActivity) getActivity()).mSoundOn = isChecked;
            }
        });

        bPuzzleSize3x3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each size button writes its own number, from 3 to 6, to the "SETTING" store and
                // then calls setPuzzleSize. The value is written before the call, so it is already
                // saved when the activity acts on it.
                PreferenceDataCollector.writeInteger(getActivity(), "PUZZLE SIZE", 3, "SETTING");
                ((SlidePuzzleActivity) getActivity()).setPuzzleSize();
            }
        });

        bPuzzleSize4x4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceDataCollector.writeInteger(getActivity(), "PUZZLE SIZE", 4, "SETTING");
                ((SlidePuzzleActivity) getActivity()).setPuzzleSize();
            }
        });

        bPuzzleSize5x5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceDataCollector.writeInteger(getActivity(), "PUZZLE SIZE", 5, "SETTING");
                ((SlidePuzzleActivity) getActivity()).setPuzzleSize();
            }
        });

        bPuzzleSize6x6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceDataCollector.writeInteger(getActivity(), "PUZZLE SIZE", 6, "SETTING");
                ((SlidePuzzleActivity) getActivity()).setPuzzleSize();
            }
        });
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's normal back handling rather than through
                // this fragment's key listener.
                getActivity().onBackPressed();
            }
        });
    }

    private void initViews(View view, Bundle savedInstanceState) {

        tBSettingsNumbers = view.findViewById(R.id.settingnumber);
        tBSettingsSound = view.findViewById(R.id.settingsound);
        bPuzzleSize3x3 = view.findViewById(R.id.setting3into3);
        bPuzzleSize4x4 = view.findViewById(R.id.setting4into4);
        bPuzzleSize5x5 = view.findViewById(R.id.setting5into5);
        bPuzzleSize6x6 = view.findViewById(R.id.setting6into6);
        btnclose = view.findViewById(R.id.btnclose);
        // Depends on getActivity() being attached, which holds while onCreateView runs.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // If a key has never been saved, getBoolean returns true, so numbers and sound both start
        // on.
        tBSettingsNumbers.setChecked(mPrefs.getBoolean("pref_key_show_numbers", true));
        tBSettingsSound.setChecked(mPrefs.getBoolean("pref_key_sound_on", true));
    }
}
