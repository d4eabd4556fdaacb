/*
 * Lets the user give a whisky an overall score, optional nose, taste and finish scores, and review
 * text, then posts the result through WhiskyService. Once the views are bound, afterviews fills
 * the form from an existing Rating and, when that rating has a note id, from a note fetched
 * asynchronously and applied by updateValuesWithNote. Each score lives in both a SeekBar and a
 * TextView: the slider listeners and the plus/minus handlers keep the pair in step, and send reads
 * scores back by parsing the TextViews. send chooses between a note request, a plain rating
 * request or an error dialog, and callDone reports the outcome and leaves the screen. The host
 * activity is cast to MenuActivity throughout, so any other host would fail at those casts.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.obnero.obnero.Controllers.Activities.CompleteActivity_;
import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Data.API.Requests.WhiskyNotePostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyRatingPostRequest;
import com.obnero.obnero.Data.API.Responses.WhiskyNotePostResponse;
import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.Data.Models.Rating;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.FragmentArg;

/**
 * Form state is split between the bound views, the two flags mPrivate and mRefine, and the loaded
 * note; send reads all three.
 */
public class WhiskyReviewFragment extends BaseFragment {

	/**
	 * Whisky id passed as the target of every post request.
	 */
	@FragmentArg("id")
	int id;

	/**
	 * Shown as the screen title in afterviews.
	 */
	@FragmentArg("name")
	String name;

	/**
	 * The user's existing rating, or null for a new one; its score prefills the form, its note id
	 * decides whether a note is fetched, and its id is sent with a plain rating post.
	 */
	@FragmentArg("rating")
	Rating userRating;

	@Bean
	WhiskyService mWhiskyService;

	protected TextView tvMainDisable;
	protected SwitchCompat sPrivateReview;
	protected SwitchCompat sRefineRating;
	protected LinearLayout llRefine;

	TextView tvheader;
	TextView etMain;
	TextView etNose;
	TextView etTaste;
	TextView etFinish;
	TextView tvTitle;
    TextView tvOverallRatingNumber;
    TextView tvNoseRatingNumber;
    TextView tvTasteRatingNumber;
    TextView tvFinishRatingNumber;
	SeekBar sbOverallRating;
	SeekBar sbNoseRating;
	SeekBar sbTasteRating;
	SeekBar sbFinishRating;

	/**
	 * Toggled on each switch change instead of being copied from the listener's checked argument;
	 * afterviews sets both to false before the listeners are registered.
	 */
	private boolean mPrivate;
	private boolean mRefine;
    /**
     * Set only when a note has been fetched; its id is then copied into every note request built
     * by send.
     */
    private Note mNote;

	@AfterViews
	protected void afterviews() {
		
		resetView();
		
		if (getActivity() != null) {
			((MenuActivity) getActivity()).setAnalyticsScreenName("Rate Whisky");
		}

		// Prefill only happens for an existing rating; a new rating keeps whatever the layout
		// starts with.
		if (userRating != null) {
			// This setProgress runs before initSliders registers the slider listeners, so the
			// number text has to be set by hand on the next line.
			sbOverallRating.setProgress(userRating.getRating());
			tvOverallRatingNumber.setText(String.valueOf(userRating.getRating()));
			// A note id of 0 means the rating has no written note, so nothing is fetched.
			if (userRating.getWhisky_note_id() != 0) {
				startLoader();
				tvheader.setText(getString(R.string.edit_rating));
                // The fetch is asynchronous; the loader stays visible until updateValuesWithNote
                // or the error callback calls stopLoader.
                mWhiskyService.getNoteSingle(userRating.getWhisky_id(), userRating.getWhisky_note_id(), new FetchObjectListener<Note>() {
                    @Override
                    public void done(Note note) {
                        // Skips the update if the fragment is detached by the time the note
                        // arrives, since getString and the view updates need an attached fragment.
                        if (getContext() != null) {
                            updateValuesWithNote(note);
                        }
                    }

                    @Override
                    public void error(String message) {
                        stopLoader();
                    }
                });
			} else {
				tvheader.setText(getString(R.string.edit_rating));
				stopLoader();
			}
		}

		tvTitle.setText(name);

		// Reset before the listeners are attached so the flags start in step with unchecked
		// switches.
		mRefine  = false;
		mPrivate = false;

		// Opening refine shows the detail section and the overlay on the main score; closing only
		// hides them, so the detail values remain and are ignored by send while refine is off.
		sRefineRating.setOnCheckedChangeListener((compoundButton, b) -> {
				mRefine = !mRefine;

				if (mRefine) {
					tvMainDisable.setVisibility(View.VISIBLE);
					llRefine.setVisibility(View.VISIBLE);
					// Seeds the three detail sliders with the current overall score, e.g. overall
					// 80 sets nose, taste and finish to 80; their listeners then update the number
					// texts.
					int mainNumber = Integer.parseInt(tvOverallRatingNumber.getText().toString());
					sbNoseRating.setProgress(mainNumber);
					sbTasteRating.setProgress(mainNumber);
					sbFinishRating.setProgress(mainNumber);
				} else {
					tvMainDisable.setVisibility(View.GONE);
					llRefine.setVisibility(View.GONE);
				}
			});

		sPrivateReview.setOnCheckedChangeListener((compoundButton, b) -> mPrivate = !mPrivate);

		// Registered last, so the prefill above does not pass through these listeners.
		initSliders();

	}

    /**
     * Copies a fetched note into the form and closes the loader; only called from the note fetch
     * in afterviews.
     */
    void updateValuesWithNote(Note note) {

        mNote = note;

        if(note.getMessage() != null){
            etMain.setText(note.getMessage());
        }

        // setChecked fires the private listener only when the checked state changes, so mPrivate
        // flips together with it.
        sPrivateReview.setChecked(note.isPrivate());

        // Opens the refine section when any detail text is non-empty or any detail score is above
        // 0; e.g. scores 0, 0, 0 with only a taste text still opens it.
        if ((note.getNose_text() != null && !note.getNose_text().isEmpty()) || note.getNose() > 0 || (note.getTaste_text() != null && !note.getTaste_text().isEmpty()) || note.getInitial_taste() > 0 || (note.getFinish_text() != null && !note.getFinish_text().isEmpty()) || note.getFinish() > 0) {
            // If the switch was unchecked, this fires the refine listener, which flips mRefine and
            // copies the overall score into the three sliders; the lines below then overwrite them
            // with the note's own scores.
            sRefineRating.setChecked(true);
            if (note.getNose_text() != null) {
                etNose.setText(note.getNose_text());
            }
            if (note.getTaste_text() != null) {
                etTaste.setText(note.getTaste_text());
            }
            if (note.getFinish_text() != null) {
                etFinish.setText(note.getFinish_text());
            }
            sbNoseRating.setProgress(note.getNose());
            tvNoseRatingNumber.setText(String.valueOf(note.getNose()));
            sbTasteRating.setProgress(note.getInitial_taste());
            tvTasteRatingNumber.setText(String.valueOf(note.getInitial_taste()));
            sbFinishRating.setProgress(note.getFinish());
            tvFinishRatingNumber.setText(String.valueOf(note.getFinish()));
        }
        stopLoader();
    }

    @Click(R.id.ibFinishPlus)
    void finishPlus() {

        // Reads the value back from the text, not the slider, and stops at 100: text 42 becomes
        // 43, text 100 stays 100. setProgress also fires the slider listener, which writes the
        // same text.
        int mFinishRating = Integer.parseInt(tvFinishRatingNumber.getText().toString());

        if (mFinishRating < 100) {
            mFinishRating++;
        }

        sbFinishRating.setProgress(mFinishRating);
        tvFinishRatingNumber.setText(String.valueOf(mFinishRating));
    }

    @Click(R.id.ibFinishMin)
    void finishMin() {

        // Same pattern with a floor instead of a ceiling: 0 stays 0, 5 becomes 4.
        int mFinishRating = Integer.parseInt(tvFinishRatingNumber.getText().toString());

        if (mFinishRating > 0) {
            mFinishRating--;
        }

        sbFinishRating.setProgress(mFinishRating);
        tvFinishRatingNumber.setText(String.valueOf(mFinishRating));
    }

    @Click(R.id.ibOverallPlus)
    void overallPlus() {

        // Same clamp at 100 as finishPlus, for the overall score.
        int mOverallRating = Integer.parseInt(tvOverallRatingNumber.getText().toString());

        if (mOverallRating < 100) {
            mOverallRating++;
        }

        sbOverallRating.setProgress(mOverallRating);
        tvOverallRatingNumber.setText(String.valueOf(mOverallRating));
    }

	@Click(R.id.ibOverallMin)
	void overallMin() {

        // Same floor at 0 as finishMin, for the overall score.
        int mOverallRating = Integer.parseInt(tvOverallRatingNumber.getText().toString());

        if (mOverallRating > 0) {
            mOverallRating--;
        }

        sbOverallRating.setProgress(mOverallRating);
        tvOverallRatingNumber.setText(String.valueOf(mOverallRating));
    }
    
    @Click(R.id.ibNosePlus)
    void nosePlus() {

        // Same clamp at 100 as finishPlus, for the nose score.
        int mNoseRating = Integer.parseInt(tvNoseRatingNumber.getText().toString());

        if (mNoseRating < 100) {
            mNoseRating++;
        }

        sbNoseRating.setProgress(mNoseRating);
        tvNoseRatingNumber.setText(String.valueOf(mNoseRating));
    }

    @Click(R.id.ibNoseMin)
    void noseMin() {

        // Same floor at 0 as finishMin, for the nose score.
        int mNoseRating = Integer.parseInt(tvNoseRatingNumber.getText().toString());

        if (mNoseRating > 0) {
            mNoseRating--;
        }

        sbNoseRating.setProgress(mNoseRating);
        tvNoseRatingNumber.setText(String.valueOf(mNoseRating));
    }

    @Click(R.id.ibTastePlus)
    void tastePlus() {

        // Same clamp at 100 as finishPlus, for the taste score.
        int mTasteRating = Integer.parseInt(tvTasteRatingNumber.getText().toString());

        if (mTasteRating < 100) {
            mTasteRating++;
        }

        sbTasteRating.setProgress(mTasteRating);
        tvTasteRatingNumber.setText(String.valueOf(mTasteRating));
    }

	@Click(R.id.ibTasteMin)
	void tasteMin() {

        // Same floor at 0 as finishMin, for the taste score.
        int mTasteRating = Integer.parseInt(tvTasteRatingNumber.getText().toString());

        if (mTasteRating > 0) {
            mTasteRating--;
        }

        sbTasteRating.setProgress(mTasteRating);
        tvTasteRatingNumber.setText(String.valueOf(mTasteRating));
    }

	@Click(R.id.ivBack)
	void back() {
        requireActivity().onBackPressed();
	}

	/**
	 * Builds and posts the review; the outcome reaches the user through callDone or, when nothing
	 * valid was entered, through a dialog shown directly.
	 */
	void send() {
		// Hides the soft keyboard before any dialog or navigation follows.
		InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);

		// Scores come from the number texts; every write to them in this class stores
		// String.valueOf of an int.
		int number = Integer.parseInt(tvOverallRatingNumber.getText().toString());
		String reasoning = etMain.getText().toString();

		// Branch order matters: any review text leads to a note post whatever the score, and only
		// without text can the rating-only branch or the dialog apply. E.g. score 0 with text goes
		// here, score 70 with text to the next branch, score 70 without text to the rating branch,
		// score 95 without text to the dialog.
		if (number == 0 && !reasoning.equals("")) {
			// toggleLoading is called only while isLoading is false, so loading ends up switched
			// on rather than flipped.
			if (!((MenuActivity) requireActivity()).isLoading) {
                ((MenuActivity) requireActivity()).toggleLoading();
			}

			WhiskyNotePostRequest params = new WhiskyNotePostRequest();
			params.setReasoning(reasoning);
			params.setPrivateRating(mPrivate);
			params.setDetails(mRefine);

			// Carries the fetched note's id so the request refers to that note.
			if (mNote != null) {
			    params.setId(mNote.getId());
            }

			if (number > 0) {
				params.setRating(number);
			}


			// Detail fields are added only when refine is on, and each only when its text is
			// non-empty or its score is above 0; an empty nose text or a nose score of 0 leaves
			// that field unset.
			if (mRefine) {
				String taste = etTaste.getText().toString();
				if (taste.length() > 0) {
					params.setReasoningTaste(taste);
				}
				String nose = etNose.getText().toString();
				if (nose.length() > 0) {
					params.setReasoningNose(nose);
				}
				String finish = etFinish.getText().toString();
				if (finish.length() > 0) {
					params.setReasoningFinish(finish);
				}
				int tasteRating = Integer.parseInt(tvTasteRatingNumber.getText().toString());
				if (tasteRating > 0) {
					params.setRatingTaste(tasteRating);
				}
				int noseRating = Integer.parseInt(tvNoseRatingNumber.getText().toString());
				if (noseRating > 0) {
					params.setRatingNose(noseRating);
				}
				int finishRating = Integer.parseInt(tvFinishRatingNumber.getText().toString());
				if (finishRating > 0) {
					params.setRatingFinish(finishRating);
				}
			}

            // The response body is not read; success or failure alone picks the messages handed to
            // callDone.
            mWhiskyService.postWhiskyNote(id, params, new FetchObjectListener<WhiskyNotePostResponse>() {
                @Override
                public void done(WhiskyNotePostResponse object) {
                    // Guards against the fragment being detached before the request returns.
                    if (getContext() == null) {
                        return;
                    }
                    callDone(getString(R.string.succes), getString(R.string.review_done));
                }

                @Override
                public void error(String message) {
                    if (getContext() == null) {
                        return;
                    }
                    callDone(getString(R.string.failed), getString(R.string.review_failed));
                }
            });

		} else if (!reasoning.equals("")) {

			if (!((MenuActivity) requireActivity()).isLoading) {
                ((MenuActivity) requireActivity()).toggleLoading();
			}

			// Reached only with non-empty text and a score other than 0, so the positive-score
			// check below decides whether the rating is sent.
			WhiskyNotePostRequest params = new WhiskyNotePostRequest();
			params.setReasoning(etMain.getText().toString());
			params.setPrivateRating(mPrivate);
			params.setDetails(mRefine);

            if (mNote != null) {
                params.setId(mNote.getId());
            }

			if (number > 0) {
				params.setRating(number);
			}

			// Same detail rules as the branch above: refine on, non-empty text, score above 0.
			if (mRefine) {
				String reasoningTaste = etTaste.getText().toString();
				if (reasoningTaste.length() > 0) {
					params.setReasoningTaste(reasoningTaste);
				}
				String reasoningNose = etNose.getText().toString();
				if (reasoningNose.length() > 0) {
					params.setReasoningNose(reasoningNose);
				}
				String reasoningFinish = etFinish.getText().toString();
				if (reasoningFinish.length() > 0) {
					params.setReasoningFinish(reasoningFinish);
				}
				int tasteRating = Integer.parseInt(tvTasteRatingNumber.getText().toString());
				if (tasteRating > 0) {
					params.setRatingTaste(tasteRating);
				}
				int noseRating = Integer.parseInt(tvNoseRatingNumber.getText().toString());
				if (noseRating > 0) {
					params.setRatingNose(noseRating);
				}
				int finishRating = Integer.parseInt(tvFinishRatingNumber.getText().toString());
				if (finishRating > 0) {
					params.setRatingFinish(finishRating);
				}
			}

            // Same success and failure handling as the first note post.
            mWhiskyService.postWhiskyNote(id, params, new FetchObjectListener<WhiskyNotePostResponse>() {
                @Override
                public void done(WhiskyNotePostResponse object) {
                    if (getContext() == null) {
                        return;
                    }
                    callDone(getString(R.string.succes), getString(R.string.review_done));
                }

                @Override
                public void error(String message) {
                    if (getContext() == null) {
                        return;
                    }
                    callDone(getString(R.string.failed), getString(R.string.review_failed));
                }
            });

		} else if (number > 50 && number < 95 && !mRefine) {
			// A rating without review text is only accepted for moderate scores without refined details
			if (!((MenuActivity) requireActivity()).isLoading) {
                ((MenuActivity) requireActivity()).toggleLoading();
			}

			// Plain rating request without text or detail fields; e.g. score 70 with refine off
			// sends only 70, plus the rating id when one exists.
			WhiskyRatingPostRequest params = new WhiskyRatingPostRequest();
			params.setRating(number);
			if (userRating != null) {
				params.setId(userRating.getId());
			}
            // Uses the same response type and callDone messages as the note posts.
            mWhiskyService.postWhiskyRating(id, params, new FetchObjectListener<WhiskyNotePostResponse>() {
                @Override
                public void done(WhiskyNotePostResponse object) {
                    if (getContext() == null) {
                        return;
                    }
                    callDone(getString(R.string.succes), getString(R.string.review_done));
                }

                @Override
                public void error(String message) {
                    if (getContext() == null) {
                        return;
                    }
                    callDone(getString(R.string.failed), getString(R.string.review_failed));
                }
            });
		} else {
            ((MenuActivity) requireActivity()).showSimpleDialog(getString(R.string.failed), getString(R.string.review_required));
		}
	}

	/**
	 * Shows a dialog when the title equals the failed string, otherwise opens CompleteActivity_
	 * with title and message, so error callers must pass exactly getString(R.string.failed).
	 */
	public void callDone(String title, String message) {
	    if (getContext() == null) {
	        return;
        }

		if (title.equals(getString(R.string.failed)))
		{
            ((MenuActivity) requireActivity()).showSimpleDialog(title, message);
		}
		else
		{
			CompleteActivity_.intent(getActivity()).title(title).message(message).start();
		}
        // Pops the screen in both cases, after the dialog is shown or the activity is started.
        requireActivity().onBackPressed();
	}

    /**
     * Each listener mirrors progress into its number text, whether the change comes from a drag or
     * from setProgress in the plus/minus handlers or the refine switch.
     */
    private void initSliders() {

        sbOverallRating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int i, boolean isUser) {
                tvOverallRatingNumber.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // unused
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // unused
            }
        });

        // Same mirroring for the nose score.
        sbNoseRating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int i, boolean isUser) {
                tvNoseRatingNumber.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // unused
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // unused
            }
        });

        // Same mirroring for the taste score.
        sbTasteRating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int i, boolean isUser) {
                tvTasteRatingNumber.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // unused
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // unused
            }
        });

        // Same mirroring for the finish score.
        sbFinishRating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int i, boolean isUser) {
                tvFinishRatingNumber.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // unused
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // unused
            }
        });
    }

}
