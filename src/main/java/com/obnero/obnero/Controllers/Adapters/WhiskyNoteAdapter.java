/*
 * Binds each Note to a row of the whisky note list. convert first resets the recycled row through
 * clearCell, then fills the avatar, date, rating or note label, username, and the HTML-rendered
 * message, nose, taste and finish texts, hiding each section that has no text. The userId and
 * languageId fields are set from outside through their setters and decide whether the edit icon
 * and the translate link appear. The click listeners registered at the end of convert let the
 * hosting screen react to taps on the avatar, edit icon, username and translate link.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

public class WhiskyNoteAdapter extends BaseAdapter<Note, BaseViewHolder> {

    /**
     * Tag values for the message view. clearCell marks every bound row with
     * TAG_TRANSLATED_ORIGINAL, so any code that reads the tag sees a freshly bound row as showing
     * the original text.
     */
    public static final String TAG_TRANSLATED_ORIGINAL = "TAG_TRANSLATED_ORIGINAL";
    public static final String TAG_TRANSLATED_TRANSLATION = "TAG_TRANSLATED_TRANSLATION";

    /**
     * Id of the current user. convert shows the edit icon only on notes whose getUser_id equals
     * it, and it is 0 until setUserId is called.
     */
    int userId;
    /**
     * The reader's language id. Only values 1 and 3 allow the translate link, and even then it
     * shows only when the note's own language id differs.
     */
    int languageId;

    public WhiskyNoteAdapter() {
        // Every row inflates item_whisky_note.
        super(R.layout.item_whisky_note);
    }

    @Override
    protected void convert(BaseViewHolder helper, Note item) {
        // This must run first: rows are recycled, and each branch below only sets or hides views,
        // so without the reset a row could keep the previous note's texts, hidden sections or edit
        // icon.
        clearCell(helper);

        // image
        CircleImageView ivUserImage = helper.getView(R.id.civFriendImage);

        // The avatar is loaded only when a URL is present and does not contain "default".
        // Otherwise the no_user image that clearCell set stays.
        if(item.getUser() != null && item.getUser().getAvatar() != null && item.getUser().getAvatar().getNormal() != null && ivUserImage != null &&
                !item.getUser().getAvatar().getNormal().contains("default")) {
            GlideApp.with(mContext).load(item.getUser().getAvatar().getNormal()).fallback(R.drawable.no_user).error(R.drawable.no_user).into(ivUserImage);
        }

        // A null date leaves tvDate at the empty text that clearCell set.
        if (item.getUpdated_at() != null) {
            helper.setText(R.id.tvDate, item.getUpdated_at());
        }

        // Three exclusive cases choose the header. A rating shows the rated_with text plus points,
        // so a rating of 85 gives " 85 POINTS". Otherwise type "note" shows added_a_note. Any
        // other type hides the whole clType block, which clearCell makes visible again on the next
        // bind.
        if (item.getRating() != null) {
            helper.setText(R.id.tvType, mContext.getString(R.string.rated_with));
            helper.setVisible(R.id.tvPoints, true);
            helper.setText(R.id.tvPoints, " " + String.valueOf(item.getRating().getRating()) + " POINTS");
        } else if(item.getType().equals("note")) {
            helper.setText(R.id.tvType, mContext.getString(R.string.added_a_note));
        } else {
            ConstraintLayout clType = helper.getView(R.id.clType);
            clType.setVisibility(View.GONE);
        }

        // The edit icon stays hidden from clearCell unless the note belongs to the current user.
        // Its click listener is still registered on every row.
        if(userId == item.getUser_id())
            helper.setVisible(R.id.ivEdit, true);

        if(item.getUser() != null && item.getUser().getUsername() != null)
            helper.setText(R.id.tvName, item.getUser().getUsername());

        // Becomes true when the message, nose, taste or finish has non-empty text; only then can
        // the translate link appear.
        boolean hasNote = false;

        // A non-null message is always rendered and kept visible, even when it is empty; an empty
        // string only leaves hasNote false. FROM_HTML_MODE_LEGACY renders the markup as styled
        // text.
        if(item.getMessage() != null) {
            hasNote = !item.getMessage().equals("");

            helper.setText(R.id.tvMessage, Html.fromHtml(item.getMessage(), Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            TextView tvMessage = helper.getView(R.id.tvMessage);
            tvMessage.setVisibility(View.GONE);
        }

        // Nose, taste and finish follow the same rule. Null or empty text hides both the text view
        // and its title; otherwise the text is rendered from HTML and counts as note content.
        if(item.getNose_text() != null && !item.getNose_text().equals("")) {
            helper.setText(R.id.tvNose, Html.fromHtml(item.getNose_text(), Html.FROM_HTML_MODE_LEGACY));
            hasNote = true;
        }
        else {
            TextView tvNose = helper.getView(R.id.tvNose);
            tvNose.setVisibility(View.GONE);

            TextView tvNoseTitle = helper.getView(R.id.tvNoseTitle);
            tvNoseTitle.setVisibility(View.GONE);
        }

        if(item.getTaste_text() != null  && !item.getTaste_text().equals("")) {
            helper.setText(R.id.tvTaste, Html.fromHtml(item.getTaste_text(), Html.FROM_HTML_MODE_LEGACY));
            hasNote = true;
        }
        else {
            TextView tvTaste = helper.getView(R.id.tvTaste);
            tvTaste.setVisibility(View.GONE);

            TextView tvTasteTitle = helper.getView(R.id.tvTasteTitle);
            tvTasteTitle.setVisibility(View.GONE);
        }

        if(item.getFinish_text() != null && !item.getFinish_text().equals("")) {
            helper.setText(R.id.tvFinish, Html.fromHtml(item.getFinish_text(), Html.FROM_HTML_MODE_LEGACY));
            hasNote = true;
        }
        else {
            TextView tvFinish = helper.getView(R.id.tvFinish);
            tvFinish.setVisibility(View.GONE);

            TextView tvFinishTitle = helper.getView(R.id.tvFinishTitle);
            tvFinishTitle.setVisibility(View.GONE);
        }

        // Show translate button
        if(hasNote && (languageId == 1 || languageId == 3)) {
            // The note's own language id becomes a short tag: 1 to EN, 2 to NL, 3 to DE. Any other
            // id keeps the empty tag, so the label then names no language.
            String tagName = "";

            switch(item.getLanguage_id()) {
                case 1:
                    tagName = "EN";
                    break;
                case 2:
                    tagName = "NL";
                    break;
                case 3:
                    tagName = "DE";
                    break;
            }

            // Example: a reader with languageId 1 viewing a note with language_id 3 gets the link
            // labelled with DE. A note already in the reader's language gets no link, since
            // clearCell hid tvTranslate on this bind.
            if(item.getLanguage_id() != languageId) {
                helper.setVisible(R.id.tvTranslate, true);
                helper.setText(R.id.tvTranslate, mContext.getString(R.string.show_original,  tagName));

                helper.addOnClickListener(R.id.tvTranslate);
            }
        }

        // These ids are reported through the adapter's item-child click listener, which the
        // hosting screen sets.
        helper.addOnClickListener(R.id.clUserImage);
        helper.addOnClickListener(R.id.ivEdit);
        helper.addOnClickListener(R.id.tvUsername);
    }

    /* *** PRIVATE *** */

    private void clearCell(BaseViewHolder helper) {
        // Resets every view convert may change. Texts are emptied, the avatar is set to no_user,
        // and the edit icon and translate link are hidden. The type block, the message and all
        // three sections with their titles are made visible again. The message text is not
        // emptied, so convert always either overwrites or hides it.
        helper.setText(R.id.tvName, "");
        helper.setText(R.id.tvType, "");

        helper.setText(R.id.tvPoints, "");
        helper.setText(R.id.tvName, "");
        helper.setText(R.id.tvNose, "");
        helper.setText(R.id.tvTaste, "");
        helper.setText(R.id.tvFinish, "");
        helper.setText(R.id.tvDate, "");
        helper.setImageResource(R.id.civFriendImage, R.drawable.no_user);

        helper.setVisible(R.id.ivEdit, false);

        ConstraintLayout clType = helper.getView(R.id.clType);
        clType.setVisibility(View.VISIBLE);

        TextView tvMessage = helper.getView(R.id.tvMessage);
        tvMessage.setVisibility(View.VISIBLE);
        // Each newly bound message starts tagged as original, so any translation toggle reading
        // the tag starts from the untranslated state.
        tvMessage.setTag(TAG_TRANSLATED_ORIGINAL);

        helper.setVisible(R.id.tvTranslate, false);

        TextView tvNose = helper.getView(R.id.tvNose);
        tvNose.setVisibility(View.VISIBLE);

        TextView tvNoseTitle = helper.getView(R.id.tvNoseTitle);
        tvNoseTitle.setVisibility(View.VISIBLE);

        TextView tvTaste = helper.getView(R.id.tvTaste);
        tvTaste.setVisibility(View.VISIBLE);

        TextView tvTasteTitle = helper.getView(R.id.tvTasteTitle);
        tvTasteTitle.setVisibility(View.VISIBLE);

        TextView tvFinish = helper.getView(R.id.tvFinish);
        tvFinish.setVisibility(View.VISIBLE);

        TextView tvFinishTitle = helper.getView(R.id.tvFinishTitle);
        tvFinishTitle.setVisibility(View.VISIBLE);
    }

    /* *** GETTERS / SETTERS *** */

    public int getUserId() {
        return userId;
    }

    /**
     * convert reads the value at bind time, so it must be set before rows bind; a later change
     * affects only rows bound afterwards.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getLanguageId() {
        return languageId;
    }

    /**
     * Like userId, this is read during each bind, so a change reaches only rows bound after it.
     */
    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }
}
