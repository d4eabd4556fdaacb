/*
 * Screen form that creates a collection list, or edits the one passed in. When editing, it fills
 * in the name and visibility from that list. The user picks one of three visibilities from a
 * dialog, and the form sends a create or an update through CollectionService. The chosen
 * visibility is kept as an index from 0 to 2 in mType, and both the dialog items and the request
 * strings in addList use that same index. Service replies go to added, which pops back, or to
 * addFailed, which shows an error dialog.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Services.CollectionService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

public class AddCollectionListFragment extends BaseFragment {
    /**
     * -1 means no visibility has been chosen; addList refuses to send until this is 0, 1 or 2.
     */
    private int mType = -1;
    Button btnType;
    EditText etName;
    CollectionService mCollectionService;
    /**
     * Null means create mode; when set, the form edits this list and sends an update with its id.
     */
    CollectionList collectionList;
    TextView tvDone;

    protected void afterViews() {
        if (collectionList != null) {
            tvDone.setText(R.string.save);
            etName.setText(collectionList.getName());
            // A visibility other than the three known strings matches no case, so mType stays -1
            // and the user must pick a type before saving.
            switch (collectionList.getVisibility()) {
                case "all":
                    btnType.setText(R.string.list_all);
                    mType = 0;
                    break;
                case "friends":
                    btnType.setText(R.string.list_friends);
                    mType = 1;
                    break;
                case "private":
                    btnType.setText(R.string.list_private);
                    mType = 2;
                    break;
            }
        }
    }

    public void addList() {
        String mName = etName.getText().toString();
        // Returns silently with no feedback; for example, a 51-character name, an empty name or no
        // chosen type sends nothing.
        if (mType < 0 || mName.isEmpty() || mName.length() > 50) {
            return;
        }
        // Same order as the dialog items in selectType, so picking index 1 there sends "friends"
        // here.
        final String[] types = {"all", "friends", "private"};

        FetchObjectListener<CollectionList> fetchCollectionListListener = new FetchObjectListener<CollectionList>() {
            @Override
            public void done(CollectionList result) {
                added();
            }

            @Override
            public void error(String error) {
                addFailed(error);
            }
        };

        if (collectionList == null) {
            mCollectionService.createCollectionList(mName, types[mType], fetchCollectionListListener);
        } else {
            mCollectionService.updateCollectionList(collectionList.getId(), mName, types[mType], fetchCollectionListListener);
        }
    }

    protected void added() {
        // The reply can arrive after the fragment has left its activity, and then there is nothing
        // to pop.
        if (getActivity() == null) {
            return;
        }
        // Pop to back
        getActivity().onBackPressed();
    }

    protected void addFailed(String error) {
        if (getActivity() == null) {
            return;
        }
        ((MenuActivity) getActivity()).showSimpleDialog(getString(R.string.failed), error);
    }

    public void selectType() {
        hideKeyboardFrom(getContext(), getActivity().getCurrentFocus());

        final String[] types = new String[]{getString(R.string.list_all), getString(R.string.list_friends), getString(R.string.list_private)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.list_type));
        // The lambda's second parameter is the tapped item's index and shadows the field, hence
        // the this.mType assignment.
        builder.setItems(types, (dialogInterface, mType) -> {
            this.mType = mType;
            btnType.setText(types[mType]);
        });
        builder.show();
    }

    public void back() {
        hideKeyboardFrom(getContext(), getActivity().getCurrentFocus());
        getActivity().onBackPressed();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
