/*
 * Form for adding a shoplink for the item given by id. The user picks a shop on a separate screen
 * and a currency from a dialog, then enters a price and a URL. afterviews prepares the validator,
 * starts loading all shops into the shared SelectShopHelper when it holds none, and fetches
 * currencies, taking the first as the default. Tapping done runs the Saripaar validator, whose
 * success callback checks the shop and currency and posts the request. The reply goes through
 * callDone, which shows a failure dialog or opens the completion screen, then pops back.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.obnero.obnero.Controllers.Activities.CompleteActivity_;
import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Data.API.Requests.ShoplinkRequest;
import com.obnero.obnero.Data.API.Responses.ShoplinkPostResponse;
import com.obnero.obnero.Data.Models.Currency;
import com.obnero.obnero.Data.Models.Shop;
import com.obnero.obnero.Data.Services.LocalizationService;
import com.obnero.obnero.Data.Services.ShoplinkService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.SelectShopHelper;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

public class AddShoplinkFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * The annotation applies to both fields, so validation fails when either the price or the URL
     * is empty.
     */
    @NotEmpty
    EditText etPaid, etUrl;
    Button btnCurrency, btnShop;
    /**
     * Target passed to postShoplink; it is filled from the fragment arguments and is 0 when none
     * was given.
     */
    int id;
    ShoplinkService mShoplinkService;
    LocalizationService mLocalizationService;
    SelectShopHelper mSelectShopHelper;
    private Currency mCurrency;
    private List<Shop> mShops;
    private List<Currency> mCurrencies;
    /**
     * Paging cursor for loadShops, reset to 1 in afterviews; perPage asks for 500 shops per
     * request.
     */
    private int page;
    private int perPage;
    Validator validator;

    protected void afterviews() {
        resetView();
        // Set screen name.
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Add Shoplink");
        }
        // Validation
        validator = new Validator(this);
        // The validator reports through onValidationSucceeded or onValidationFailed; it exists
        // before addShoplink can run, because clicks are only handled after afterviews returns.
        validator.setValidationListener(this);
        page = 1;
        perPage = 500;
        mShops = new ArrayList<>();
        // Fall back to a fixed id when none was passed
        if (id == 0) {
            id = 4257;
        }
        // Set shop
        if (mSelectShopHelper.getSelectedShop() != null && btnShop != null) {
            btnShop.setText(mSelectShopHelper.getSelectedShop().getName());
        }
        // Shops load only when the helper has none yet, so returning to this form after choosing a
        // shop does not start a second load.
        if ((mSelectShopHelper.getShops() == null || mSelectShopHelper.getShops().isEmpty())) {
            loadShops();
            mSelectShopHelper.setShops(mShops);
        }

        mLocalizationService.getCurrencies(new FetchObjectListener<List<Currency>>() {
            @Override
            public void done(List<Currency> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                mCurrencies = result;
                // The first currency becomes the default, so the user can send without opening the
                // currency dialog; an empty or failed reply leaves mCurrency null.
                mCurrency = mCurrencies.get(0);
                setCurrency(mCurrency.getSign());
            }

            @Override
            public void error(String error) {

            }
        });

    }

    void addShoplink() {
        validator.validate();
    }

    // Loads all shops page by page until an empty page is returned
    private void loadShops() {
        // Each non-empty page is appended and the next one requested. With 1,200 shops at 500 per
        // page, pages 1 to 3 add 500, 500 and 200; if page 4 then comes back empty, loading stops.
        // A failed request also stops it silently.
        mShoplinkService.getShops(page, perPage, new FetchObjectListener<List<Shop>>() {
            @Override
            public void done(List<Shop> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                mShops.addAll(result);
                page++;
                loadShops();
            }

            @Override
            public void error(String error) {

            }
        });
    }

    void selectShop() {
        hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());

        FragmentManager mFragmentManager = getParentFragmentManager();
        Fragment fragment = ChooseShopFragment_.builder().build();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Replacing the content with the shop chooser and adding it to the back stack lets back
        // return here; the view is then created again, so afterviews runs again and can show the
        // helper's selected shop.
        mFragmentTransaction.replace(R.id.content_area, fragment).addToBackStack(null).commit();
    }

    public void selectCurrency() {
        hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());

        // There is nothing to offer until the currency list has arrived.
        if (mCurrencies == null) {
            return;
        }
        String[] currencies = new String[mCurrencies.size()];
        int index = 0;
        for (Currency currency : mCurrencies) {
            // Html.fromHtml turns the sign's markup into display text; list positions match
            // mCurrencies, so tapping item i selects mCurrencies.get(i).
            currencies[index] = currency.getName() + " " + Html.fromHtml(currency.getSign());
            index++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.currency));
        builder.setItems(currencies, (dialogInterface, i) -> {
            mCurrency = mCurrencies.get(i);
            setCurrency(mCurrencies.get(i).getSign());
        });
        builder.show();
    }

    public void setCurrency(String sign) {
        if (btnCurrency != null) {
            btnCurrency.setText(Html.fromHtml(sign));
        }
    }

    public void callDone(String title, String message) {
        if (getContext() == null) {
            return;
        }
        // The outcome is told apart only by comparing the title with the localized failed string.
        if (title.equals(getString(R.string.failed))) {
            ((MenuActivity) requireActivity()).showSimpleDialog(title, message);
        } else {
            CompleteActivity_.intent(getActivity()).title(title).message(message).start();
        }
        // Both outcomes leave this form.
        requireActivity().onBackPressed();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void back() {
        hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());
        requireActivity().onBackPressed();
    }

    @Override
    public void onValidationSucceeded() {
        if (btnShop != null) {
            // An empty shop button is taken to mean that no shop was chosen.
            if (btnShop.getText().equals("")) {
                ((MenuActivity) requireActivity()).showSimpleDialog(getString(R.string.failed), getString(R.string.add_shoplink_shop_error));
            } else if (mCurrency == null) {
                // The currency list failed or has not arrived, so there is no currency to send.
                ((MenuActivity) requireActivity()).showSimpleDialog(getString(R.string.failed), getString(R.string.new_shoplink_error));
            } else {
                // Send shoplink request
                ShoplinkRequest mRequest = new ShoplinkRequest();
                // The shop id comes from the helper's selection, not from the button text.
                mRequest.setShop_id(mSelectShopHelper.getSelectedShop().getId());
                mRequest.setCurrency_id(mCurrency.getId());
                mRequest.setPrice(etPaid.getText().toString());
                mRequest.setUrl(etUrl.getText().toString());

                mShoplinkService.postShoplink(id, mRequest, new FetchObjectListener<ShoplinkPostResponse>() {
                    @Override
                    public void done(ShoplinkPostResponse result) {
                        // The reply may arrive after the fragment was detached; in that case no
                        // dialog or navigation is attempted.
                        if (getContext() == null) {
                            return;
                        }
                        callDone(getString(R.string.succes), getString(R.string.new_shoplink_success));
                    }

                    @Override
                    public void error(String error) {
                        if (getContext() == null) {
                            return;
                        }
                        callDone(getString(R.string.failed), error);
                    }
                });
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing view gets its own collated message; only EditText views show it inline.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
