/*
 * Runs a form that adds a whisky bottle, or suggests an edit to an existing one when the "id"
 * argument is above zero. After the views are bound, it fills lookup lists from WhiskyService:
 * distilleries page by page, plus types and bottlers. In edit mode it also fetches the whisky and
 * prefills the fields. Choices made in dropdowns and dialogs are kept as ids in fields. Saving
 * runs Saripaar validation, and on success onValidationSucceeded requires a photo, builds a
 * WhiskyAddPostRequest from the non-empty inputs and stored ids, sends it, and hands the outcome
 * to callDone.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.obnero.obnero.Controllers.Activities.CompleteActivity_;
import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Data.API.Requests.WhiskyAddPostRequest;
import com.obnero.obnero.Data.API.Responses.BottlerSeriesResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyAddPostResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyTypesResponse;
import com.obnero.obnero.Data.Models.Bottler;
import com.obnero.obnero.Data.Models.BottlerSerie;
import com.obnero.obnero.Data.Models.Type;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.ExifHelper;
import com.obnero.obnero.Utils.Helpers.ImagePickerContract;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@EFragment(R.layout.fragment_whisky_add)
public class WhiskyAddFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Holds the three fixed labels that loadData adds. Choosing one only changes the button text,
     * and save sends that text.
     */
    List<String> mStrengthUnits = new ArrayList<>();

    /**
     * Collects the distilleries from every page. getDistilleries appends each page here rather
     * than replacing the list.
     */
    List<Type> mDistilleries = new ArrayList<>();
    List<Type> mTypes = new ArrayList<>();
    List<Bottler> mBottlers = new ArrayList<>();
    List<BottlerSerie> mBottlerSeries = new ArrayList<>();

    /**
     * Ids chosen through the dropdowns and dialogs, where 0 means nothing chosen. Save sends an id
     * only when it is above zero.
     */
    int mDistilleryId = 0;
    int mTypeId = 0;
    int mBottlerId = 0;
    int mBottlerSerieId = 0;

    /**
     * Photo bytes after compression and rotation, null until a picture is picked. Save stops with
     * a dialog while this is null, in both add and edit mode, although only the add request
     * carries it.
     */
    byte[] imageData;

    @Bean
    WhiskyService mWhiskyService;


    @ViewById(R.id.pvt_fwa_ivBottle)
    ImageView ivBottle;

    @ViewById(R.id.pvt_fwa_ivBottlePlus)
    ImageView ivBottlePlus;

    @ViewById(R.id.pvt_fwa_btnStrengthUnit)
    Button btnStrengthUnit;

    @ViewById(R.id.pvt_fwa_btnType)
    Button btnType;

    @ViewById(R.id.pvt_fwa_btnSerie)
    Button btnSerie;


    @ViewById(R.id.pvt_fwa_tvTitle)
    TextView tvTitle;

    @ViewById(R.id.pvt_fwa_actvDistillery)
    AppCompatAutoCompleteTextView actvDistillery;

    @ViewById(R.id.pvt_fwa_actvBottler)
    AppCompatAutoCompleteTextView actvBottler;

    @ViewById(R.id.pvt_fwa_nsvMain)
    NestedScrollView nsvMain;


    @ViewById(R.id.pvt_fwa_etWhiskyName)
    @NotEmpty
    EditText etWhiskyName;

    @ViewById(R.id.pvt_fwa_etCaskNumber)
    EditText etCaskNumber;

    @ViewById(R.id.pvt_fwa_etCaskType)
    EditText etCaskType;

    // Empty, or a number that the save can read ("46", "46.5", ".5").
    @ViewById(R.id.pvt_fwa_etStrength)
    @Pattern(regex = "(\\d+\\.?\\d*|\\.\\d+)?")
    EditText etStrength;


    @ViewById(R.id.pvt_fwa_etBottledDay)
    EditText etBottledDay;

    @ViewById(R.id.pvt_fwa_etBottledMonth)
    EditText etBottledMonth;

    @ViewById(R.id.pvt_fwa_etBottledYear)
    EditText etBottledYear;


    @ViewById(R.id.pvt_fwa_etVintageDay)
    EditText etVintageDay;

    @ViewById(R.id.pvt_fwa_etVintageMonth)
    EditText etVintageMonth;

    @ViewById(R.id.pvt_fwa_etVintageYear)
    EditText etVintageYear;


    @ViewById(R.id.pvt_fwa_etBottleSize)
    EditText etBottleSize;

    /**
     * 0 selects add mode. A positive value selects edit mode for the whisky with that id.
     */
    @FragmentArg("id")
    int id;
    /**
     * Built in afterviews. validate() reports back to this fragment through onValidationSucceeded
     * or onValidationFailed.
     */
    Validator validator;

    @AfterViews
    protected void afterviews(){
        // Resize mode shrinks the layout above the keyboard, so the scroll view has room to bring
        // the autocomplete fields into sight.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Scrolling on both click and focus gain brings the field into view however the user
        // reaches it.
        actvBottler.setOnClickListener(view -> updateScroll());
        actvDistillery.setOnClickListener(view -> updateScrollDistillery());

        actvBottler.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                updateScroll();
            }
        });

        actvDistillery.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                updateScrollDistillery();
            }
        });


        // The Validator reads the Saripaar annotations on this fragment's fields, which here are
        // @NotEmpty and @Pattern.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Shows the entered text unchanged
        TransformationMethod noChange = new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source;
            }

            public void onFocusChanged(View view, CharSequence sourceText,
                                       boolean focused, int direction, Rect previouslyFocusedRect) {
            }
        };
        // The screen name depends only on whether id is 0. The cast expects the host activity to
        // be a MenuActivity.
        if (id == 0) {
            if (getActivity() != null)
                ((MenuActivity) getActivity()).setAnalyticsScreenName("Add Whisky");
        } else {
            if (getActivity() != null)
                ((MenuActivity) getActivity()).setAnalyticsScreenName("Edit Whisky");
        }


        // Setting the identity transformation replaces whatever transformation these fields had
        // before, so their text shows exactly as stored.
        etBottleSize.setTransformationMethod(noChange);
        etBottledDay.setTransformationMethod(noChange);
        etBottledMonth.setTransformationMethod(noChange);
        etBottledYear.setTransformationMethod(noChange);

        etVintageDay.setTransformationMethod(noChange);
        etVintageMonth.setTransformationMethod(noChange);
        etVintageYear.setTransformationMethod(noChange);

        // loadData runs last so the views and the validator exist before any service callback
        // writes into them.
        loadData();

    }

    /**
     * Starts independent requests whose callbacks can arrive in any order. Each callback therefore
     * touches only its own list and view.
     */
    private void loadData() {
        mStrengthUnits.add("%vol");
        mStrengthUnits.add("proof");
        mStrengthUnits.add("gradi");

        getDistilleries();

        mWhiskyService.getTypes(new FetchObjectListener<WhiskyTypesResponse>() {
            @Override
            public void done(WhiskyTypesResponse output) {
                // A null or empty response leaves mTypes as the empty list, so the type dialog
                // then opens with no items.
                if (output == null)
                    return;
                if (output.getData() == null || output.getData().isEmpty())
                    return;
                mTypes = output.getData();
            }

            @Override
            public void error(String message) {

            }
        });

        mWhiskyService.getBottlers(new FetchObjectListener<List<Bottler>>() {
            @Override
            public void done(List<Bottler> output) {
                // The output is stored as it arrives; bottlersLoaded checks it for null before
                // using it.
                mBottlers = output;
                bottlersLoaded();
            }

            @Override
            public void error(String message) {

            }
        });

        // In edit mode the title changes and the whisky is fetched to prefill the form, in
        // parallel with the lookup requests above.
        if (id > 0) {
            tvTitle.setText(getString(R.string.edit_whisky));
            initEditBottle();
        }
    }

    /**
     * Returns early when the view is already gone, for a callback that lands after the view is
     * destroyed. Names are keyed in a map, so with duplicate names the last bottler wins.
     */
    protected void bottlersLoaded() {
        if (actvBottler == null)
            return;

        if (mBottlers != null) {
            HashMap<String, Bottler> bottlerHashMap = new HashMap<>();
            String[] items = new String[mBottlers.size()];
            int i = 0;
            for (Bottler bottler : mBottlers) {
                bottlerHashMap.put(bottler.getName(), bottler);
                items[i] = bottler.getName();
                i++;
            }

            ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, items);
            actvBottler.setAdapter(adapter);
            actvBottler.setOnItemClickListener((parent, view, position, id) -> {
                // The bottler is looked up by the shown string rather than by position.
                // ArrayAdapter filters by the typed text, so a position refers to the filtered
                // list, not to mBottlers.
                Bottler selected = bottlerHashMap.get(parent.getAdapter().getItem(position));
                setBottler(selected);
            });
        }
    }

    /**
     * Next distillery page to request, starting at 1. It goes up after each non-empty page and is
     * never reset.
     */
    int distilleryCall = 1;

    protected void updateScroll() {
        // Scrolls by the field's bottom coordinate within its parent. This moves the field upward
        // so its dropdown opens in visible space.
        nsvMain.smoothScrollTo(0, actvBottler.getBottom());
    }

    protected void updateScrollDistillery() {
        nsvMain.smoothScrollTo(0, actvDistillery.getBottom());
    }

    // Loads distilleries page by page until an empty page or an error arrives
    void getDistilleries() {
        // Each page is requested only after the previous one answers, so the requests run one
        // after another. Example: pages 1 and 2 hold items and page 3 is empty, giving three
        // requests and then one distilleriesLoaded call. An error on page 2 still builds the
        // dropdown from page 1.
        mWhiskyService.getDistilleries(distilleryCall, new FetchObjectListener<List<Type>>() {
            @Override
            public void done(List<Type> output) {
                if (output == null || output.isEmpty()){
                    distilleriesLoaded();
                    return;
                }
                mDistilleries.addAll(output);
                distilleryCall++;
                getDistilleries();
            }

            @Override
            public void error(String message) {
                distilleriesLoaded();
            }
        });
    }

    /**
     * Works like bottlersLoaded. An empty list leaves the dropdown with no adapter.
     */
    protected void distilleriesLoaded() {
        if (actvDistillery == null)
            return;

        if (mDistilleries != null && !mDistilleries.isEmpty()) {
            HashMap<String, Type> distillerieHashMap = new HashMap<>();
            String[] items = new String[mDistilleries.size()];
            int i = 0;
            for (Type distillery : mDistilleries) {
                distillerieHashMap.put(distillery.getName(), distillery);
                items[i] = distillery.getName();
                i++;
            }

            ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, items);
            actvDistillery.setAdapter(adapter);
            actvDistillery.setOnItemClickListener((parent, view, position, id) -> {
                Type selected = distillerieHashMap.get(parent.getAdapter().getItem(position));
                setDistillery(selected);
            });
        }
    }

    /**
     * Errors are ignored, so the form simply stays blank in edit mode.
     */
    void initEditBottle() {
        mWhiskyService.getWhiskySingle(id, new FetchObjectListener<Whisky>() {
            @Override
            public void done(Whisky output) {
                loadWhisky(output);
            }

            @Override
            public void error(String message) {

            }
        });
    }

    /**
     * A null etWhiskyName means the views are no longer bound. Only the year parts of the bottle
     * date and vintage are filled. The bottler name is shown as text, but mBottlerId stays 0
     * unless a bottler is picked again.
     */
    void loadWhisky(Whisky whisky) {
        if (etWhiskyName == null)
            return;

        if (whisky.getName() != null)
            etWhiskyName.setText(whisky.getName());
        if (whisky.getCask_number() != null)
            etCaskNumber.setText(whisky.getCask_number());
        if (whisky.getCask_type() != null)
            etCaskType.setText(whisky.getCask_type());
        // The strength arrives as text here, while save parses the field back into a double.
        if (whisky.getStrength() != null)
            etStrength.setText(whisky.getStrength());
        if (whisky.getStrength_unit() != null)
            btnStrengthUnit.setText(whisky.getStrength_unit());
        if (whisky.getType() != null)
            btnType.setText(whisky.getType());

        if (whisky.getBottler() != null && !whisky.getBottler().equals("")){
            actvBottler.setText(whisky.getBottler());
        }
        if (whisky.getSerie() != null)
            btnSerie.setText(whisky.getSerie());
        if (whisky.getBottle_date_year() > 0)
            etBottledYear.setText(String.valueOf(whisky.getBottle_date_year()));
        if (whisky.getVintage_year() > 0)
            etVintageYear.setText(String.valueOf(whisky.getVintage_year()));
        if (whisky.getBottle_size() > 0)
            etBottleSize.setText(String.valueOf(whisky.getBottle_size()));
    }

    /**
     * Hides the keyboard, shows the chosen name and keeps its id. Clearing focus closes the
     * dropdown.
     */
    void setDistillery(Type type) {
        hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());
        actvDistillery.setText(type.getName());
        mDistilleryId = type.getId();
        actvDistillery.clearFocus();
    }

    /**
     * A new bottler wipes the previous series choice (text, id and list) before its own series
     * arrive, so a series from another bottler is never sent. Until loadSerie answers, selectSerie
     * finds an empty list and does nothing.
     */
    void setBottler(Bottler bottler) {
        hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());
        btnSerie.setText("");

        mBottlerId = bottler.getId();
        mBottlerSerieId = 0;
        mBottlerSeries = new ArrayList<>();

        loadSerie(bottler.getId());
        actvBottler.clearFocus();
    }

    /**
     * Replaces mBottlerSeries with the response data whenever it arrives. On error the empty list
     * set by setBottler stays.
     */
    public void loadSerie(int bottlerId) {
        mWhiskyService.getBottlerSeries(bottlerId, new FetchObjectListener<BottlerSeriesResponse>() {
            @Override
            public void done(BottlerSeriesResponse output) {
                mBottlerSeries = output.getData();
            }

            @Override
            public void error(String message) {

            }
        });
    }

    @Click(R.id.pvt_fwa_btnSerie)
    void selectSerie() {
        actvBottler.clearFocus();
        hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());

        // No dialog opens before a bottler is chosen or while its series are still loading.
        if (mBottlerSeries == null || mBottlerSeries.isEmpty())
            return;

        String[] items = new String[mBottlerSeries.size()];
        int i = 0;
        for (BottlerSerie serie : mBottlerSeries) {
            items[i] = serie.getName();
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_bottler_series));
        // The dialog index maps straight into mBottlerSeries, because items was built in the same
        // order.
        builder.setItems(items, (dialog, item) -> {
            setSerie(mBottlerSeries.get(item).getName());
            mBottlerSerieId = mBottlerSeries.get(item).getId();
        });
        builder.show();
    }

    void setSerie(String serie) {
        btnSerie.setText(serie);

    }

    @Click(R.id.pvt_fwa_btnType)
    void selectType() {
        actvBottler.clearFocus();
        hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());

        if (mTypes == null)
            return;

        String[] items = new String[mTypes.size()];
        int i = 0;
        for (Type type : mTypes) {
            items[i] = type.getName();
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_type));
        // The name is shown on the button, and the matching id is kept for save.
        builder.setItems(items, (dialog, item) -> {
            setType(mTypes.get(item).getName());
            mTypeId = mTypes.get(item).getId();
        });
        builder.show();
    }

    void setType(String type) {
        btnType.setText(type);

    }

    @Click(R.id.pvt_fwa_btnStrengthUnit)
    void selectStrengthUnit() {
        actvBottler.clearFocus();
        hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());

        if (mStrengthUnits == null)
            return;

        String[] items = new String[mStrengthUnits.size()];
        int i = 0;
        for (String unit : mStrengthUnits) {
            items[i] = unit;
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_strength_unit));
        // Only the text changes, because save reads the unit from the button label.
        builder.setItems(items, (dialog, item) -> setUnit(mStrengthUnits.get(item)));
        builder.show();

    }

    void setUnit(String unit) {
        btnStrengthUnit.setText(unit);
    }

    /**
     * The launchers are registered in field initializers because registration must happen before
     * the fragment is created. The picked image is compressed and rotated, then shown with Glide.
     */
    ActivityResultLauncher<Object> imageResult =
            registerForActivityResult(new ImagePickerContract(), uri -> {
                if (uri == null) {
                    return;
                }
                imageData = ExifHelper.compressAndRotate(
                        requireContext().getContentResolver(), uri);
                Glide.with(this).load(imageData).into(ivBottle);
                // INVISIBLE hides the plus icon but keeps its space in the layout.
                ivBottlePlus.setVisibility(View.INVISIBLE);
            });
    /**
     * The picker launches only after camera permission is granted. A denial does nothing.
     */
    ActivityResultLauncher<String> cameraPermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    imageResult.launch(null);
                }
            });

    @Click(R.id.pvt_fwa_ivBottle)
    public void addImage() {
        // The permission result arrives later, asynchronously, through cameraPermission.
        cameraPermission.launch(Manifest.permission.CAMERA);
        actvBottler.clearFocus();
    }

    @Click(R.id.pvt_fwa_ibSave)
    void save() {
        // Clearing focus first closes any open bottler dropdown before validation runs.
        actvBottler.clearFocus();
        // Only etWhiskyName and etStrength are annotated, so an empty name or a strength that is
        // no number are the only inputs that fail validation.
        validator.validate();
    }

    @Click(R.id.t_tb_ibBack)
    void back() {
        // Leaves the form without saving; typed input is not kept.
        requireActivity().onBackPressed();
    }

    @Override
    public void onValidationSucceeded() {
        // The photo check comes before any request is built, so nothing is sent without an image.
        if (imageData == null) {
            new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                    .setTitle(getString(R.string.photo_required))
                    .setMessage(getString(R.string.photo_required_message))
                    .setPositiveButton(R.string.ok, null).show();
            return;
        }

        WhiskyAddPostRequest request = new WhiskyAddPostRequest();

        // Validation has already ensured the name is not empty.
        String title = etWhiskyName.getText().toString();
        if (!title.equals(""))
            request.setName(title);

        String caskNumber = etCaskNumber.getText().toString();
        if (!caskNumber.equals(""))
            request.setCask_number(caskNumber);


        String caskType = etCaskType.getText().toString();
        if (!caskType.equals(""))
            request.setCask_type(caskType);

        // The @Pattern rule lets Double.parseDouble read any non-empty value. For example, "46.5"
        // sends 46.5, while "0" sends no strength at all.
        if (!etStrength.getText().toString().equals("")) {
            double strengthVal = Double.parseDouble(etStrength.getText().toString());
            if (strengthVal > 0)
                request.setStrength(strengthVal);
        }

        // Sends the button's current text, whether it was chosen in the dialog or prefilled by
        // loadWhisky.
        String strengthUnit = btnStrengthUnit.getText().toString();
        if (!strengthUnit.equals(""))
            request.setStrength_unit(strengthUnit);

        if (mTypeId > 0)
            request.setType_id(mTypeId);

        if (mDistilleryId > 0)
            request.setDistillery_id(mDistilleryId);

        if (mBottlerId > 0)
            request.setBottler_id(mBottlerId);

        if (mBottlerSerieId > 0)
            request.setBottler_serie_id(mBottlerSerieId);

        // Uses the most detailed form the filled parts allow: day, month and year give
        // "day.month.year"; month and year give "month.year"; year alone gives the year. Without a
        // year nothing is sent, even when day or month are filled.
        String bottleDay = etBottledDay.getText().toString();
        String bottleMonth = etBottledMonth.getText().toString();
        String bottleYear = etBottledYear.getText().toString();
        String bottleDate = "";
        if (!bottleYear.equals("")) {
            if (!bottleMonth.equals("")) {
                if (!bottleDay.equals(""))
                    bottleDate = bottleDay + "." + bottleMonth + "." + bottleYear;
                else
                    bottleDate = bottleMonth + "." + bottleYear;
            } else {
                bottleDate = bottleYear;
            }
        }
        if (!bottleDate.equals(""))
            request.setBottle_date(bottleDate);

        // Built by the same rule as the bottle date.
        String vintageDay = etVintageDay.getText().toString();
        String vintageMonth = etVintageMonth.getText().toString();
        String vintageYear = etVintageYear.getText().toString();
        String vintage = "";
        if (!vintageYear.equals("")) {
            if (!vintageMonth.equals("")) {
                if (!vintageDay.equals(""))
                    vintage = vintageDay + "." + vintageMonth + "." + vintageYear;
                else
                    vintage = vintageMonth + "." + vintageYear;
            } else {
                vintage = vintageYear;
            }
        }
        if (!vintage.equals(""))
            request.setVintage(vintage);

        // Only a positive size is sent; 0 is dropped.
        if (!etBottleSize.getText().toString().equals("")) {
            int bottleSize = Integer.parseInt(etBottleSize.getText().toString());
            if (bottleSize > 0)
                request.setBottle_size(bottleSize);
        }

        // Edit mode sends the request for the existing id without the image. Add mode posts the
        // image bytes together with the request. Both success messages include the state of the
        // returned change.
        if (id > 0) {
            mWhiskyService.suggestEdit(id, request, new FetchObjectListener<WhiskyAddPostResponse>() {
                @Override
                public void done(WhiskyAddPostResponse output) {
                    // Skips the callback when the fragment is no longer attached, because
                    // getString needs a context.
                    if (getContext() == null)
                        return;
                    callDone(getString(R.string.succes), getString(R.string.bottle_edit_succes, output.getChange().getState()));
                }

                @Override
                public void error(String message) {
                    if (getContext() == null)
                        return;
                    callDone(getString(R.string.failed), message);
                }
            });
        } else {
            mWhiskyService.postAddWhisky(imageData, request, new FetchObjectListener<WhiskyAddPostResponse>() {
                @Override
                public void done(WhiskyAddPostResponse output) {
                    if (getContext() == null)
                        return;
                    callDone(getString(R.string.succes), getString(R.string.bottle_add_succes, output.getChange().getState()));
                }

                @Override
                public void error(String message) {
                    if (getContext() == null)
                        return;
                    callDone(getString(R.string.failed), message);
                }
            });
        }


    }

    /**
     * A null view means nothing has focus, and the call does nothing.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * The branch is chosen by comparing the title with the "failed" string. A failure shows a
     * dialog through MenuActivity; a success opens CompleteActivity. In both cases the form is
     * then popped off the back stack.
     */
    public void callDone(String title, String message) {
        if (getContext() == null)
            return;
        if (title.equals(getString(R.string.failed)))
            ((MenuActivity) requireActivity()).showSimpleDialog(title, message);
        else
            CompleteActivity_.intent(getActivity()).title(title).message(message).start();
        requireActivity().onBackPressed();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only EditText views get an inline error. The collated message joins every failed rule
        // for that field.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
