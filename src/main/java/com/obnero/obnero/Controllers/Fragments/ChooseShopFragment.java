/*
 * Lists the shops held by SelectShopHelper, sorted by name, and stores the one tapped as the
 * selected shop before leaving the screen through the activity's back action; the cancel button
 * leaves without a selection.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Fragments.Interfaces.SearchItem;
import com.obnero.obnero.Data.Models.Shop;
import com.obnero.obnero.Utils.Helpers.SelectShopHelper;

import java.util.Collections;
import java.util.List;

public class ChooseShopFragment extends BaseFragment implements SearchItem {

    SelectShopHelper mSelectShopHelper;

    ListView lvShops;

    /**
     * Sorts the helper's list in place with String.compareTo, which is case-sensitive, so "Zeta"
     * comes before "alpha". The names array is filled after the sort, so a row's position is also
     * its index in the helper's list, which the click handler relies on.
     */
    protected void afterviews() {
        resetView();
        if(getActivity()!=null)((MenuActivity) getActivity()).setAnalyticsScreenName("Select Shop");
        lvShops.setFastScrollEnabled(true);
        Collections.sort(mSelectShopHelper.getShops(),
                (l, r) -> l.getName().compareTo(r.getName()));
        String[] values = new String[mSelectShopHelper.getShops().size()];
        int i = 0;
        for (Shop shop : mSelectShopHelper.getShops()) {
            values[i++] = shop.getName();
        }
        final ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, values);
        lvShops.setAdapter(adapter);
        lvShops.setOnItemClickListener((parent, view, position, id) -> selectShop(mSelectShopHelper.getShops().get(position)));
    }

    /**
     * The choice is kept in the helper rather than returned to a caller; onBackPressed then leaves
     * this screen.
     */
    void selectShop(Shop shop){
        mSelectShopHelper.setSelectedShop(shop);
        getActivity().onBackPressed();
    }

    @Override
    public void onReload() {
        super.onReload();
    }

    void cancel(){
        getActivity().onBackPressed();
    }

    protected void showShops(List<Shop> shops) {
        if(isVisible() || isAdded()){
            if(shops != null){
                int count = shops.size();
            }
        }
    }

    /**
     * Empty hook the subclass runs right after the helper is injected.
     */
    protected void afterInject() {}
}
