/*
 * Supplies shop names to a list through ArrayAdapter with the item_shop layout, and implements
 * SectionIndexer for fast scrolling. The constructor makes one section label per shop, the
 * uppercased first character of its name. Sections therefore map one-to-one onto positions, and
 * both lookup methods return their argument unchanged.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.obnero.obnero.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//*****************************************************************************
// Adapter for adding shops into the list
//*****************************************************************************
public class ShopAdapter extends ArrayAdapter<String> implements SectionIndexer {
    String[] sections;
    List<String> shops;
    List<String> sectionLetters = new ArrayList<>();

    public ShopAdapter(Context context, List<String> shops) {
        super(context, R.layout.item_shop, shops);

        this.shops = shops;

        // Duplicates are kept: shops "abbey" and "alba" give sections "A" and "A"; an empty name
        // makes charAt(0) throw StringIndexOutOfBoundsException.
        for (int i = 0; i < this.shops.size(); i++) {
            String l = this.shops.get(i).charAt(0) + "";
            l = l.toUpperCase(Locale.US);
            sectionLetters.add(l);
        }

        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        return section;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position;
    }
}
