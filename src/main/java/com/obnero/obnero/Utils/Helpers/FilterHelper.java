/*
 * Holds the filter and list-screen state that several screens read and write: the chosen filter,
 * its position, a slider value, a checked flag, and the option lists offered for filtering
 * (collections, years, bottling years, strengths, cask numbers, distilleries, bottlers, notes). It
 * computes nothing itself. Callers store values through the setters and read them back later. The
 * instance shared through FilterHelper_ lets one screen leave values for another to find. reset
 * clears only the filter selection and the two names to show.
 */
package com.obnero.obnero.Utils.Helpers;

import com.obnero.obnero.Data.Models.Bottler;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Models.Distillery;
import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.Data.Models.Note;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

@EBean
public class FilterHelper {

    /**
     * The available filters, with the one in use and its index in that list.
     */
    List<Filter> filters;
    Filter currentFilter;
    int filterIndex;

    /**
     * Becomes true as soon as setFilters is called, even with null or an empty list, so it records
     * that a filter list was supplied, not that any filters exist.
     */
    boolean filtersSet = false;

    int filterSlider;
    boolean filterChecked;

    /**
     * Lists are stored by reference, not copied. Later changes made by the caller show through the
     * getters. The distillery and bottler lists start empty; the others stay null until set.
     */
    List<CollectionList> collectionList;
    List<Integer> yearList;
    List<Integer> bottledList;
    List<String> strengthList;
    List<String> caskNumberList;
    List<Distillery> distilleriesList = new ArrayList<>();
    List<Bottler> bottlersList = new ArrayList<>();
    List<Note> noteList;

    /**
     * These are null on a fresh instance and become empty strings after reset, so readers may see
     * either.
     */
    String distilleryToShow;
    String bottlerToShow;

    public FilterHelper() {
    }


    /**
     * Leaves the slider value, the checked flag and every option list untouched. Callers that need
     * those cleared must set them separately.
     */
    public void reset() {
        this.filters = null;
        this.currentFilter = null;
        this.filterIndex = 0;
        this.filtersSet = false;
        this.distilleryToShow = "";
        this.bottlerToShow = "";
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /**
     * Using this setter rather than assigning the field keeps filtersSet in step with the list.
     */
    public void setFilters(List<Filter> filters) {
        this.filtersSet = true;
        this.filters = filters;
    }

    public Filter getCurrentFilter() {
        return currentFilter;
    }

    public void setCurrentFilter(Filter currentFilter) {
        this.currentFilter = currentFilter;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int getFilterSlider() {
        return filterSlider;
    }

    public void setFilterSlider(int filterSlider) {
        this.filterSlider = filterSlider;
    }

    public boolean isFilterChecked() {
        return filterChecked;
    }

    public void setFilterChecked(boolean filterChecked) {
        this.filterChecked = filterChecked;
    }

    public boolean isFiltersSet() {
        return filtersSet;
    }

    /**
     * Lets a caller mark the filters as not set while keeping the list, which reset does not do.
     */
    public void setFiltersSet(boolean filtersSet) {
        this.filtersSet = filtersSet;
    }

    public List<CollectionList> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<CollectionList> collectionList) {
        this.collectionList = collectionList;
    }

    public List<Integer> getYearList() {
        return yearList;
    }

    public void setYearList(List<Integer> yearList) {
        this.yearList = yearList;
    }

    public List<Integer> getBottledList() {
        return bottledList;
    }

    public void setBottledList(List<Integer> bottledList) {
        this.bottledList = bottledList;
    }

    public List<String> getStrengthList() {
        return strengthList;
    }

    public void setStrengthList(List<String> strengthList) {
        this.strengthList = strengthList;
    }

    public List<String> getCaskNumberList() {
        return caskNumberList;
    }

    public void setCaskNumberList(List<String> caskNumberList) {
        this.caskNumberList = caskNumberList;
    }

    public List<Distillery> getDistilleriesList() {
        return distilleriesList;
    }

    public void setDistilleriesList(List<Distillery> distilleriesList) {
        this.distilleriesList = distilleriesList;
    }

    public List<Bottler> getBottlersList() {
        return bottlersList;
    }

    public void setBottlersList(List<Bottler> bottlersList) {
        this.bottlersList = bottlersList;
    }

    public List<Note> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<Note> noteList) {
        this.noteList = noteList;
    }

    public String getDistilleryToShow() {
        return distilleryToShow;
    }

    public void setDistilleryToShow(String distilleryToShow) {
        this.distilleryToShow = distilleryToShow;
    }

    public String getBottlerToShow() {
        return bottlerToShow;
    }

    public void setBottlerToShow(String bottlerToShow) {
        this.bottlerToShow = bottlerToShow;
    }
}
