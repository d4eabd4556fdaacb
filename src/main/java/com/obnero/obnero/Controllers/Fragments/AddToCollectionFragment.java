/*
 * Lets the user add an item to their collection or edit an existing collection entry, choosing a
 * status, a paid price and any number of lists. afterviews fills the form, from the collection
 * when one is given, and loads the user's lists, first from cache and then from the network. The
 * status and list dialogs update mStatus and mSelectedLists, which addToCollection turns into one
 * request. The result then ends in callDone or a return to the previous screen.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obnero.obnero.Controllers.Activities.CompleteActivity_;
import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Data.API.Requests.AddToCollectionRequest;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Services.CollectionService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

public class AddToCollectionFragment extends BaseFragment {


	Button btnList;
	Button btnStatus;
	EditText etPaid;
	TextView tvDone;
	TextView tvTitle;

	/**
	 * Set before afterviews runs by the subclass, which also wires the views and reads the
	 * fragment arguments.
	 */
	CollectionService mCollectionService;

	/**
	 * Lists offered by the list dialog; null until one of the lookups in afterviews delivers.
	 */
	private List<CollectionList> mLists;
	/**
	 * Lists ticked by the user, in the order they were ticked; their ids form the request's list
	 * and their names the list button's text.
	 */
	private final List<CollectionList> mSelectedLists = new ArrayList<>();
	/**
	 * Normalized status key sent in the request; empty means nothing was picked, and
	 * addToCollection then sends closed.
	 */
	private String mStatus = "";

	/**
	 * Id passed to both the add and the update request; read from the fragment arguments, with
	 * zero replaced in afterviews.
	 */
	int id;

	/**
	 * Entry being edited; null means a new entry is added instead.
	 */
	Collection collection;


	///////////////////////////////
	//                           //
	//       Lifecycle           //
	//                           //
	///////////////////////////////

	protected void afterviews() {
		// Hides the activity's loader if it is still showing from a previous screen.
		resetView();

		if (getActivity() != null) {
			((MenuActivity) getActivity()).setAnalyticsScreenName("Add To Collection Details");
		}

		// Zero, the value left when no id argument was given, is replaced by a fixed fallback.
		if (id == 0) {
			id = 4257;
		}

		// New entries show closed, matching the status addToCollection sends when none is chosen.
		btnStatus.setText("closed");
		if (collection != null) {
			etPaid.setText(collection.getPaid());
			// The button shows the stored text as is, while mStatus holds its normalized key, e.g.
			// "Offen" gives "open".
			btnStatus.setText(collection.getStatus());
			mStatus = getStatus(collection.getStatus());
			tvDone.setText(getString(R.string.done));
			tvTitle.setText(getString(R.string.edit_collection));

			StringBuilder builder = new StringBuilder();
			// Existing lists seed the selection, so the list dialog shows them checked and the
			// request keeps them. The selection is seeded afresh each time the view is created
			// again, e.g. when coming back from the new-list form.
			mSelectedLists.clear();
			if (collection.getLists() != null && !collection.getLists().isEmpty()) {
				boolean first = true;
				for (CollectionList list : collection.getLists()) {
					mSelectedLists.add(list);

					if (first) {
						builder.append(list.getName());
						first = false;
					}
					else {
						builder.append(", ").append(list.getName());
					}
				}
			}
			btnList.setText(builder.toString());
		}

		// The cached lists make the dialog usable at once, and the network result then replaces
		// them; on a network error the cached lists stay.
		mCollectionService.getCachedCollectionLists(mLists -> this.mLists = mLists);
		mCollectionService.getMyCollectionLists(new FetchObjectListener<List<CollectionList>>() {
			@Override
			public void done(List<CollectionList> mLists) {
				AddToCollectionFragment.this.mLists = mLists;
			}

			@Override
			public void error(String e) {

			}
		});
	}

	///////////////////////////////
	//                           //
	//      Status dialog        //
	//                           //
	///////////////////////////////

	void selectStatus() {
		hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());

		// Dialog positions are turned into keys by getStatus(int), so the order of this array has
		// to match that mapping.
		String[] items = getResources().getStringArray(R.array.bottle_status);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.status));
		builder.setItems(items, (dialog, which) -> setStatus(getStatus(which)));
		builder.show();
	}

	/**
	 * Collapses several spellings of each status, compared case-insensitively, into one key;
	 * anything not listed, including closed itself, yields closed. E.g. "Leeg" becomes "leeg" and
	 * then "empty".
	 */
	String getStatus(String status) {
		status = status.toLowerCase();
		switch (status) {
			case "leer":
			case "leeg":
			case "empty":
				return "empty";
			case "probe":
			case "sample":
				return "sample";
			case "open":
			case "offen":
				return "open";

			default:
				return "closed";
		}
	}

	// Maps a position in the bottle status dialog to its status key
	String getStatus(int index) {
		// Position 1, like any position not listed, gives closed.
		switch (index) {
			case 0:
				return "-";
			case 2:
				return "open";
			case 3:
				return "empty";
			case 4:
				return "sample";
			default:
				return "closed";
		}
	}

	void addList() {
		// The new-list form opens only when online; it replaces this fragment in the content area
		// and goes on the back stack, so back returns here.
		if (isInternetAvailable()) {
			FragmentManager fm = getParentFragmentManager();
			AddCollectionListFragment addCollectionListFragment_ = AddCollectionListFragment_.builder().build();
			fm.beginTransaction().replace(R.id.content_area, addCollectionListFragment_).addToBackStack(null).commit();
		}
		else {
			((MenuActivity) getActivity()).showNoInternet();
		}

	}

	void selectList() {
		hideKeyboardFrom(getContext(), getActivity().getCurrentFocus());

		// The dialog callback indexes this snapshot, so positions stay matched to items even if a
		// lookup replaces mLists while the dialog is open.
		final List<CollectionList> lists = mLists;
		String[] items = new String[lists.size()];
		boolean[] values = new boolean[lists.size()];
		int count = 0;

		for (CollectionList list : lists) {
			String visibilityText = "";
			// An unknown visibility leaves the suffix empty, e.g. "Gifts - ".
			switch (list.getVisibility()) {
				case "private":
					visibilityText = getString(R.string.list_private);
					break;
				case "friends":
					visibilityText = getString(R.string.list_friends);
					break;
				case "all":
					visibilityText = getString(R.string.list_all);
					break;
			}
			// A list is pre-checked when the selection holds an equal entry, which is how lists
			// seeded from the edited collection appear ticked.
			values[count] = mSelectedLists.contains(list);
			items[count++] = String.format("%s - %s", list.getName(), visibilityText);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.label_list));
		builder.setMultiChoiceItems(items, values, (dialog, which, isChecked) -> {
			if (isChecked) {
				mSelectedLists.add(lists.get(which));
			}
			else {
				mSelectedLists.remove(lists.get(which));
			}

			// The button text is rebuilt from the whole selection after each toggle, with names
			// joined by commas in selection order.
			StringBuilder builderText = new StringBuilder();
			boolean first = true;
			for (CollectionList list : mSelectedLists) {
				if (first) {
					builderText.append(list.getName());
					first = false;
				}
				else {
					builderText.append(", ").append(list.getName());
				}
			}
			btnList.setText(builderText.toString());
		});
		builder.show();
	}

	/**
	 * Stores the key chosen in the dialog; the button then shows that key rather than the dialog's
	 * item text.
	 */
	public void setStatus(String status) {
		btnStatus.setText(status);
		mStatus = status;
	}

	///////////////////////////////
	//                           //
	//        Update             //
	//                           //
	///////////////////////////////

	public void addToCollection() {
		hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());


		AddToCollectionRequest request = new AddToCollectionRequest();

		if (mStatus.equals("")) {
			mStatus = "closed";
		}

		request.setStatus(mStatus);
		String paid = etPaid.getText().toString();
		// A blank, zero or negative price leaves paid unset, and so does text that is no number.
		// A comma is taken as the decimal separator, e.g. "12,50".
		if (!paid.isEmpty()) {
			double value;
			try {
				value = Double.parseDouble(paid.replace(',', '.'));
			}
			catch (NumberFormatException e) {
				value = 0.0;
			}
			if (value > 0.0) {
				request.setPaid(value);
			}
		}


		// Only list ids are sent; an empty selection sends an empty list.
		ArrayList<Integer> list = new ArrayList<>();
		for (CollectionList currentList : mSelectedLists) {
			list.add(currentList.getId());
		}
		request.setList(list);

		// New entries are added under id; edits also pass the entry's own id.
		if (collection == null) {
			mCollectionService.addToCollection(id, request, new FetchObjectListener<WhiskySearchResponse>() {
				@Override
				public void done(WhiskySearchResponse object) {
					// The response can arrive after the fragment is detached; then no dialog or
					// navigation is attempted.
					if (getContext() == null) {
						return;
					}
					callDone(getString(R.string.succes), getString(R.string.add_to_collection_succes));
				}

				@Override
				public void error(String e) {
					if (getContext() == null) {
						return;
					}
					callDone(getString(R.string.failed), getString(R.string.add_to_collection_failed));
				}
			});
		}
		else {
			mCollectionService.updateCollection(id, collection.getId(), request, new FetchObjectListener<WhiskySearchResponse>() {
				@Override
				public void done(WhiskySearchResponse object) {
					// A successful edit just returns to the previous screen, without the
					// completion screen.
					if (getActivity() == null) {
						return;
					}
					getActivity().onBackPressed();
				}

				@Override
				public void error(String e) {
					if (getContext() == null) {
						return;
					}
					callDone(getString(R.string.failed), getString(R.string.edit_collection_error));
				}
			});
		}
	}

	public void callDone(final String title, final String description) {
		if (getContext() == null) {
			return;
		}
		// The outcome is told by comparing the title with the failure string: failures show a
		// dialog on this activity and successes open the completion screen. Both then leave this
		// screen.
		if (title.equals(getString(R.string.failed))) {
			((MenuActivity) requireActivity()).showSimpleDialog(title, description);
		}
		else {
			CompleteActivity_.intent(getActivity()).title(title)
					.message(description)
					.start();
		}
		getActivity().onBackPressed();
	}

	public static void hideKeyboardFrom(Context context, View view) {
		// With no focused view there is no window token, so nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void back() {
		hideKeyboardFrom(getContext(), requireActivity().getCurrentFocus());
		requireActivity().onBackPressed();
	}
}
