package com.synetix.sgps.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.synetix.sgps.FeeDueFullReportAdminActivity;
import com.synetix.sgps.FeePaymentForParentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Student search of the fee-due screens: on every change of the typed text, the screen's
 * sopStringList entries ("NAME (admno) - remarks") that contain the text, ignoring case, are put
 * in its sopStringListnew, and a new adapter10 over them is set on its myAutoComplete.
 */
public class CustomAutoCompleteTextChangedListener implements TextWatcher {

    private Context context;

    public CustomAutoCompleteTextChangedListener(Context context) {
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
        if (context instanceof FeeDueFullReportAdminActivity) {
            FeeDueFullReportAdminActivity activity = (FeeDueFullReportAdminActivity) context;
            activity.adapter10 = suggestions(userInput, activity.sopStringList, activity.sopStringListnew);
            activity.myAutoComplete.setAdapter(activity.adapter10);
        } else if (context instanceof FeePaymentForParentActivity) {
            FeePaymentForParentActivity activity = (FeePaymentForParentActivity) context;
            activity.adapter10 = suggestions(userInput, activity.sopStringList, activity.sopStringListnew);
            activity.myAutoComplete.setAdapter(activity.adapter10);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Fills matches with the entries of all that contain the typed text and returns an adapter
     * over them, built as the screens build adapter10.
     */
    private ArrayAdapter<String> suggestions(CharSequence userInput, List<String> all, List<String> matches) {
        String typed = userInput.toString().toUpperCase();
        matches.clear();
        for (String entry : all) {
            if (entry.toUpperCase().contains(typed)) {
                matches.add(entry);
            }
        }
        // The adapter gets its own copy: it may still be filtering while the next change refills
        // matches.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new ArrayList<String>(matches));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
