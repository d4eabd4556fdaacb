package com.obnero.obnero.Data.API.Requests;

/**
 * A shop's offer for a whisky: shop, currency, the price as typed and the page URL.
 */
public class ShoplinkRequest extends BaseRequest {
    int shop_id;
    int currency_id;
    String price;
    String url;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(int currency_id) {
        this.currency_id = currency_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
