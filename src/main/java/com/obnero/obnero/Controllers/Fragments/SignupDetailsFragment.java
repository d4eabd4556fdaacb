/*
 * Last signup step: it collects first name, last name and country, and shows a terms text whose
 * annotated ranges open web pages when tapped. afterViews must run after the view fields and the
 * bean are set. It makes the terms spans clickable, creates the validator, fills the country
 * spinner from bean.countries and sends 100 under the "progressBar" fragment result. Ticking the
 * terms checkbox enables the register button. That button runs validation: success copies the
 * names into the bean and calls register on the host SignupActivity, and failure puts the messages
 * on the EditTexts at fault.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.obnero.obnero.Controllers.Activities.SignupActivity;
import com.obnero.obnero.Controllers.Fragments.ViewModels.SignupBean;
import com.obnero.obnero.Data.Models.Country;
import com.obnero.obnero.R;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class SignupDetailsFragment extends BaseFragment implements Validator.ValidationListener {
    /**
     * Signup state shared with the other steps; afterViews reads bean.countries, so the list must
     * be filled by then.
     */
    SignupBean bean;

    /**
     * Checked only when validate() runs; empty text fails and the message lands on this field.
     */
    @NotEmpty
    EditText etFirstName;

    @NotEmpty
    EditText etLastName;


    /**
     * A Spinner, not a TextView; each position indexes the names list built in afterViews.
     */
    Spinner tvSelectCountry;

    TextView tvTerms;
    Button btnRegister;
    Validator validator;

    public void afterViews() {
        // Without LinkMovementMethod the ClickableSpans below would be drawn but taps would not
        // reach them.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString ss = SpannableString.valueOf(getText(R.string.agree_terms_conditions));
        // Annotation spans come from annotation tags in the string resource; each one gets a
        // ClickableSpan over exactly the same start and end.
        Annotation[] spans = ss.getSpans(0, ss.length(), Annotation.class);
        for (Annotation annotation : spans) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // The annotation value picks the page: "terms" and "policy" each map to a URL,
                    // and any other value leaves url null so the tap does nothing.
                    String value = annotation.getValue();
                    String url = null;
                    switch (value) {
                        case "terms":
                            url = "https://www.obnero.com/page/disclaimer";
                            break;
                        case "policy":
                            url = "https://obnero.com/page/privacy";
                            break;
                    }
                    if (url != null) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, ss.getSpanStart(annotation), ss.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTerms.setText(ss);

        validator = new Validator(this);
        validator.setValidationListener(this);
        Bundle result = new Bundle();
        result.putInt("progress", 100);
        getParentFragmentManager().setFragmentResult("progressBar", result);

        // Names keep the order of bean.countries; the spinner shows them and the listener below
        // maps a position back to a country by name.
        List<String> names = bean.countries.stream().map(Country::getName).collect(Collectors.toList());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names);
        tvSelectCountry.setAdapter(adapter);
        // Preselects the country of the device's first locale, compared by its English display
        // name. indexOf gives -1 when no name matches, and Integer.max turns that into 0, the
        // first entry.
        String displayCountry = getResources().getConfiguration().getLocales().get(0).getDisplayCountry(Locale.ENGLISH);
        tvSelectCountry.setSelection(Integer.max(0, names.indexOf(displayCountry)));
        // bean.country changes here only on an exact name match, and with no break the last
        // matching country wins; with no match it keeps its previous value.
        for(Country country : bean.countries) {
            if(country.getName().equals(displayCountry)){
                bean.country = country.getId();
            }
        }
        tvSelectCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Finds the first country whose name equals the chosen entry and stores its id.
                for(Country country : bean.countries) {
                    if(country.getName().equals(names.get(position))){
                        bean.country = country.getId();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs the annotated-field checks; the outcome arrives through onValidationSucceeded or
     * onValidationFailed.
     */
    protected void confirm() {
        validator.validate();
    }

    /**
     * Registration stays possible only while the box is ticked; the button's initial state comes
     * from the layout.
     */
    protected void terms(CheckBox box) {
        btnRegister.setEnabled(box.isChecked());
    }

    @Override
    public void onValidationSucceeded() {
        // Text is stored as typed, with no trimming.
        bean.firstName = etFirstName.getText().toString();
        bean.lastName = etLastName.getText().toString();

        // The host activity must be a SignupActivity, or the cast below throws ClassCastException.
        Bundle result = new Bundle();
        result.putInt("progress", 100);
        getParentFragmentManager().setFragmentResult("progressBar", result);

        ((SignupActivity) requireActivity()).register();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only EditText views show the message; errors on any other view type are dropped.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(requireContext());
            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
