package com.obnero.obnero.Data.Models;

/**
 * A whisky offered by a shop: the shop, its price and the page to open.
 */
public class Shoplink extends BaseModel {

    Shop shop;

    Value price;

    String url;

    public Shop getShop() {
        return shop;
    }

    public Value getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
