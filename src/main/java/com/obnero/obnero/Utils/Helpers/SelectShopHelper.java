package com.obnero.obnero.Utils.Helpers;

import com.obnero.obnero.Data.Models.Shop;

import org.androidannotations.annotations.EBean;

import java.util.List;

/**
 * Shared by the shop link form and the shop picker (one instance through SelectShopHelper_): the
 * loaded shops and the shop picked last.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SelectShopHelper {

    List<Shop> shops;
    Shop selectedShop;

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public Shop getSelectedShop() {
        return selectedShop;
    }

    public void setSelectedShop(Shop selectedShop) {
        this.selectedShop = selectedShop;
    }
}
