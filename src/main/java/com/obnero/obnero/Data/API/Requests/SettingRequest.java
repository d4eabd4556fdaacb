/*
 * Request body for settings: a currency id, a language id and a convert_community_prices flag. The
 * constructor sets all three, and each can be changed later through its setter.
 */
package com.obnero.obnero.Data.API.Requests;

public class SettingRequest extends BaseRequest {
    int currency_id;
    int language_id;
    boolean convert_community_prices;

    public SettingRequest(int currency_id, int language_id, boolean convert_community_prices) {
        this.currency_id = currency_id;
        this.language_id = language_id;
        this.convert_community_prices = convert_community_prices;
    }

    public int getCurrency_id() {
        return currency_id;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public boolean isConvert_community_prices() {
        return convert_community_prices;
    }

    public void setCurrency_id(int currency_id) {
        this.currency_id = currency_id;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public void setConvert_community_prices(boolean convert_community_prices) {
        this.convert_community_prices = convert_community_prices;
    }

    @Override
    public String toString() {
        // Writes all three fields on one line; for example, currency_id 2, language_id 1 and a
        // true flag give SettingRequest{currency_id=2, language_id=1,
        // convert_community_prices=true}.
        return "SettingRequest{" +
                "currency_id=" + currency_id +
                ", language_id=" + language_id +
                ", convert_community_prices=" + convert_community_prices +
                '}';
    }
}
