/*
 * Holds the whiskies found by a scan in a public list that starts empty and that callers fill.
 */
package com.obnero.obnero.Controllers.Fragments.ViewModels;

import com.obnero.obnero.Data.Models.Whisky;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

@EBean
public class ScanResultBean {
    public List<Whisky> foundWhiskies = new ArrayList<>();

}
