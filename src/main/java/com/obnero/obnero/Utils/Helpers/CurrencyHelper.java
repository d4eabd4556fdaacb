/*
 * Formats a euro amount as a currency string and hands it back through a callback once the cached
 * user has been looked up. The user's currency code, when there is one, picks both the currency
 * symbol and a matching locale for grouping and decimal marks. Otherwise the text falls back to
 * euros in the Dutch locale.
 */
package com.obnero.obnero.Utils.Helpers;

import com.obnero.obnero.Data.Services.LocalizationService;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.Utils.Listeners.BaseCallback;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

@EBean
public class CurrencyHelper {

    @Bean
    UserService mUserService;

    public void getConvertedValueString(double eurValue, BaseCallback<String> mCallback) {

        // The result arrives asynchronously: callers get nothing back directly, and each branch
        // below calls done exactly once.
        mUserService.getCachedUser(user -> {
            // Every link is null-checked, and being logged out wins even when a cached user
            // exists, so a stale user never sets the currency.
            if (LocalizationService.isUserLoggedIn() && user != null && user.getCurrency() != null && user.getCurrency().getCode() != null) {
                NumberFormat mNumberFormat = NumberFormat.getCurrencyInstance(getLocale(user.getCurrency().getCode()));
                // The amount itself is not changed; only the symbol and layout follow the user's
                // code. A code that is not a valid ISO 4217 currency makes Currency.getInstance
                // throw IllegalArgumentException.
                mNumberFormat.setCurrency(Currency.getInstance(user.getCurrency().getCode()));
                mCallback.done(mNumberFormat.format(eurValue));
            } else {
                mCallback.done(NumberFormat.getCurrencyInstance(getLocale("EUR")).format(eurValue));
            }
        });
    }

    public CurrencyHelper() {
    }

    private Locale getLocale(String currencyCode) {

        // Unknown codes still get the nl-NL locale; for example, "CHF" formats with Dutch
        // separators but a CHF symbol.
        switch (currencyCode) {
            case "EUR":
                return Locale.forLanguageTag("nl-NL");
            case "GBP":
                return Locale.forLanguageTag("en-GB");
            case "SEK":
                return Locale.forLanguageTag("sv-SE");
            case "USD":
                return Locale.forLanguageTag("en-US");
            case "JPY":
                return Locale.forLanguageTag("ja-JP");
            default:
                return Locale.forLanguageTag("nl-NL");
        }
    }
}
