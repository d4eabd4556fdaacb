/*
 * Shows the tasting notes for one whisky in a list and handles taps inside each row: opening the
 * author's profile, editing a rated note, or flipping a note's texts between two versions.
 * afterviews runs the setup in order: it binds the adapter, takes user and language from the
 * cached user, turns on the activity's loading indicator, installs the row click handler and
 * requests the notes. The notes callback turns the indicator off and passes the list to showNotes.
 * afterInject must run before afterviews, because afterviews uses the adapter it creates.
 * Navigation replaces content_area and adds the change to the back stack.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.WhiskyNoteAdapter;
import com.obnero.obnero.Data.API.Responses.WhiskyNotesResponse;
import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class WhiskyNotesFragment extends BaseFragment {

    RecyclerView rvNotes;

    ConstraintLayout clNoResults;

    /**
     * Zero means no id was supplied; afterviews swaps zero for a fixed fallback id before any
     * request uses it.
     */
    int whiskyId;

    /**
     * May stay null; the edit path turns null into an empty string before passing it on.
     */
    String whiskyName;

    private WhiskyNoteAdapter mWhiskyNoteAdapter;
    /**
     * Replaced by the response list, which may be null; showNotes treats null as having no
     * results.
     */
    private List<Note> mNotes = new ArrayList<>();
    /**
     * Starts at 1, which the translate label maps to EN, and is overwritten by the cached user's
     * language; it is the language sent with the notes request.
     */
    private int mLanguageId = 1;


    WhiskyService mWhiskyService;

    UserService mUserService;

    /**
     * Creates the single adapter instance that afterviews binds and configures.
     */
    protected void afterInject() {
        mWhiskyNoteAdapter = new WhiskyNoteAdapter();
    }

    protected void afterviews() {
        resetView();

        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Whisky Reviews");
        }

        rvNotes.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        mWhiskyNoteAdapter.bindToRecyclerView(rvNotes);

        // With a cached user, both ids go to the adapter and the language id is kept for the notes
        // request; a null user leaves the default language 1.
        mUserService.getCachedUser(cachedUser -> {
            if (cachedUser != null) {
                mWhiskyNoteAdapter.setUserId(cachedUser.getId());
                mWhiskyNoteAdapter.setLanguageId(cachedUser.getLanguage().getId());
                mLanguageId = cachedUser.getLanguage().getId();
            }
        });

        // Fallback whisky when no id argument was passed
        if(whiskyId == 0) {
            whiskyId = 4257;
        }

        // The isLoading check means this call is made only while the indicator is off, and both
        // request callbacks call it only while it is on, so the calls stay paired.
        if (getActivity() != null) {
            if (!((MenuActivity) getActivity()).isLoading) {
                ((MenuActivity) getActivity()).toggleLoading();
            }
        }

        // Child clicks are dispatched by the id of the tapped view; the note is read from the
        // adapter at the tapped position.
        mWhiskyNoteAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FragmentManager fm = getParentFragmentManager();
            Note note = (Note) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.clUserImage:
                    if (note != null) {
                        User user = note.getUser();
                        if (user != null) {
                            UserProfileFragment fragment = UserProfileFragment_.builder()
                                    .user(user)
                                    .build();
                            fm.beginTransaction().replace(R.id.content_area,
                                    fragment).addToBackStack(null).commit();
                        }
                    }
                    break;

                // Nothing opens for a note without a rating; otherwise the review screen gets the
                // note's own whisky id, the name and the existing rating.
                case R.id.ivEdit:
                    if (note != null) {
                        if (note.getRating() != null) {
                            if (whiskyName == null) {
                                whiskyName = "";
                            }

                            WhiskyReviewFragment fragment = WhiskyReviewFragment_.builder()
                                    .id(note.getWhisky_id())
                                    .name(whiskyName)
                                    .userRating(note.getRating())
                                    .build();

                            fm.beginTransaction().replace(R.id.content_area,
                                    fragment).addToBackStack(null).commit();
                            // TODO: What if user has no rating yet?
                        }
                    }
                    break;
                // The tag on tvMessage records which texts the row holds and each tap flips it:
                // tag TAG_TRANSLATED_ORIGINAL fetches texts from the service and sets
                // TAG_TRANSLATED_TRANSLATION; any other tag restores the note's own texts and sets
                // TAG_TRANSLATED_ORIGINAL.
                case R.id.tvTranslate:
                    final TextView tvTranslate = (TextView) adapter.getViewByPosition(
                            position, R.id.tvTranslate);
                    final TextView tvMessage = (TextView) adapter.getViewByPosition(
                            position, R.id.tvMessage);
                    if (tvMessage.getTag().equals(WhiskyNoteAdapter.TAG_TRANSLATED_ORIGINAL)) {
                        tvTranslate.setText(R.string.show_translation);
                        // The request is made with the page's whisky id, the note's id and a true
                        // flag; the label is changed immediately, before any response arrives.
                        mWhiskyService.getWhiskyNoteOriginal(whiskyId,
                                note.getId(), true,
                                new FetchObjectListener<WhiskyNotesResponse>() {
                                    @Override
                                    public void done(WhiskyNotesResponse response) {
                                        Timber.d("Done");
                                        // The texts go only to this note's row as it is still
                                        // shown; a row scrolled away or reused for another note
                                        // is left alone.
                                        if (response.getData() != null && response.getData().size() > 0
                                                && adapter.getViewByPosition(position, R.id.tvMessage) == tvMessage) {
                                            // Only the first element of the response data is used,
                                            // and a field is overwritten only when the note's
                                            // matching field is non-null, so blank sections stay
                                            // blank.
                                            tvMessage.setTag(WhiskyNoteAdapter.TAG_TRANSLATED_TRANSLATION);
                                            if (note.getMessage() != null) {
                                                tvMessage.setText(Html.fromHtml(response.getData().get(0).getMessage(), Html.FROM_HTML_MODE_LEGACY));
                                            }
                                            if (note.getNose_text() != null) {
                                                final TextView tvNose = (TextView) adapter.getViewByPosition(
                                                        position, R.id.tvNose);
                                                tvNose.setText(Html.fromHtml(response.getData().get(0).getNose_text(), Html.FROM_HTML_MODE_LEGACY));
                                            }
                                            if (note.getTaste_text() != null) {
                                                final TextView tvTaste = (TextView) adapter.getViewByPosition(
                                                        position, R.id.tvTaste);
                                                tvTaste.setText(Html.fromHtml(response.getData().get(0).getTaste_text(), Html.FROM_HTML_MODE_LEGACY));
                                            }
                                            if (note.getFinish_text() != null) {
                                                final TextView tvFinish = (TextView) adapter.getViewByPosition(
                                                        position, R.id.tvFinish);
                                                tvFinish.setText(Html.fromHtml(response.getData().get(0).getFinish_text(), Html.FROM_HTML_MODE_LEGACY));
                                            }
                                        }
                                    }

                                    // On error the row keeps its texts and tag, while the label
                                    // has already changed.
                                    @Override
                                    public void error(String error) {

                                    }
                                });
                    } else {
                        // Label code from the note's language id: 1 gives EN, 2 gives NL, 3 gives
                        // DE; any other id leaves an empty code in the label.
                        String lang = "";
                        switch (note.getLanguage_id()) {
                            case 1:
                                lang = "EN";
                                break;
                            case 2:
                                lang = "NL";
                                break;
                            case 3:
                                lang = "DE";
                                break;
                        }
                        tvTranslate.setText(getString(R.string.show_original, lang));
                        tvMessage.setTag(WhiskyNoteAdapter.TAG_TRANSLATED_ORIGINAL);
                        // Restores each section from the note's own fields, each only when that
                        // field is non-null, with no request.
                        if (note.getMessage() != null) {
                            tvMessage.setText(Html.fromHtml(note.getMessage(), Html.FROM_HTML_MODE_LEGACY));
                        }
                        if (note.getNose_text() != null) {
                            final TextView tvNose = (TextView) adapter.getViewByPosition(
                                    position, R.id.tvNose);
                            tvNose.setText(Html.fromHtml(note.getNose_text(), Html.FROM_HTML_MODE_LEGACY));
                        }
                        if (note.getTaste_text() != null) {
                            final TextView tvTaste = (TextView) adapter.getViewByPosition(
                                    position, R.id.tvTaste);
                            tvTaste.setText(Html.fromHtml(note.getTaste_text(), Html.FROM_HTML_MODE_LEGACY));
                        }
                        if (note.getFinish_text() != null) {
                            final TextView tvFinish = (TextView) adapter.getViewByPosition(
                                    position, R.id.tvFinish);
                            tvFinish.setText(Html.fromHtml(note.getFinish_text(), Html.FROM_HTML_MODE_LEGACY));
                        }
                    }
                    break;
                default:
                    break;
            }

        });

        // Sends whiskyId and mLanguageId as they stand when this line runs.
        mWhiskyService.getWhiskyNotes(whiskyId, mLanguageId, new FetchObjectListener<WhiskyNotesResponse>() {
            @Override
            public void done(WhiskyNotesResponse response) {

                if (getActivity() != null) {
                    if (((MenuActivity) getActivity()).isLoading) {
                        ((MenuActivity) getActivity()).toggleLoading();
                    }
                }

                // A null data list reaches showNotes as null and shows the no-results panel.
                mNotes = response.getData();
                showNotes(mNotes);
            }

            // On failure the list is left as it was; only the loading indicator is turned off.
            @Override
            public void error(String error) {
                if (getActivity() != null) {
                    if (((MenuActivity) getActivity()).isLoading) {
                        ((MenuActivity) getActivity()).toggleLoading();
                    }
                }
            }
        });

    }

    /**
     * Called from the back views that the subclass wires up.
     */
    void back() {
        requireActivity().onBackPressed();
    }

    /**
     * Returns early only when the fragment is neither visible nor added; because a visible
     * fragment is always added, this comes down to not being added. A non-null list, even an empty
     * one, hides the no-results panel and replaces the adapter data. Null clears the list's views
     * and shows the panel. The clNoResults checks matter because onDestroyView sets that field to
     * null.
     */
    protected void showNotes(List<Note> notes) {
        if (!isVisible() && !isAdded()) {
            return;
        }

        if (notes != null) {
            if (clNoResults != null) {
                clNoResults.setVisibility(View.GONE);
            }
            mWhiskyNoteAdapter.replaceData(notes);
        } else {
            rvNotes.removeAllViews();
            if (clNoResults != null) {
                clNoResults.setVisibility(View.VISIBLE);
            }
        }
    }
}
