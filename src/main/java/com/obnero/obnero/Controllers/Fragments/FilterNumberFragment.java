/*
 * Lets the user type the value of the filter that FilterHelper reports as current. After the views
 * and helper are injected, afterviews shows the filter name, picks the keyboard type, and attaches
 * a text watcher and a done-action handler. It then opens the soft keyboard. Each edit is written
 * into FilterHelper's filter list at getFilterIndex, while the shown name comes from
 * getCurrentFilter. back hides the keyboard, clears an empty value and leaves the screen.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.Service;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.Utils.Helpers.FilterHelper;

import java.util.ArrayList;

public class FilterNumberFragment extends BaseFragment
{
    /**
     * Filled from the layout by FilterNumberFragment_ before afterviews runs, and cleared in its
     * onDestroyView.
     */
    TextView tvFilterName;
    EditText etValue;

    FilterHelper mFilterHelper;

    protected void afterviews()
    {
        Filter currentFilter = mFilterHelper.getCurrentFilter();

        // Starts empty so that setText gets "" rather than null when no filter is current.
        String name = "";
        if (currentFilter != null)
        {
            name = currentFilter.getName();
        }

        tvFilterName.setText(name);
        etValue.requestFocus();

        // Type 1 gets a numeric keyboard and every other type, or no filter, gets plain text.
        if (currentFilter != null && currentFilter.getType() == 1)
        {
            if (getActivity() != null)
            {
                ((MenuActivity)getActivity()).setAnalyticsScreenName("Filter Type Number");
            }
            etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            if (getActivity() != null)
            {
                ((MenuActivity)getActivity()).setAnalyticsScreenName("Filter Type Text");
            }
            etValue.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Keeps the helper's filter value in step with every keystroke rather than only on exit.
        etValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Non-empty text is stored as a one-element list, so typing "42" stores ["42"];
                // clearing the field stores null rather than an empty list.
                if (s.length() != 0)
                {
                    mFilterHelper.getFilters()
                            .get(mFilterHelper.getFilterIndex())
                            .setValue(new ArrayList<String>()
                            {{
                                add(etValue.getText().toString());
                            }});
                }
                else
                {
                    mFilterHelper.getFilters()
                            .get(mFilterHelper.getFilterIndex())
                            .setValue(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Done closes the screen through back; returning false leaves the action unconsumed.
        etValue.setOnEditorActionListener((view, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                back();
            }

            return false;
        });

        // getActivity is used without a null check here, so afterviews needs the fragment
        // attached.
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etValue, InputMethodManager.SHOW_IMPLICIT);
    }

    void back()
    {
        // The keyboard is hidden only when some view in the activity holds focus.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // An empty field resets the value to null on exit, even when no text change fired, for
        // example when the field was opened empty over a value set earlier.
        if (etValue.getText().length() < 1)
        {
            mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
        }
        requireActivity().onBackPressed();
    }
}
