/*
 * Looks up the views of the stove_auth_ui_terms_of_service layout by id and holds them in final
 * fields. The inflate methods inflate that layout and pass its root to bind. bind requires all ten
 * child views, checking them one by one in a fixed order. The included progress view is wrapped by
 * StoveAuthUiProgressForTitleExistBinding.bind, and that wrapper is kept instead of the raw view.
 * An instance exists only when every lookup succeeded; otherwise bind throws.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

/**
 * A view binding class for the layout stove_auth_ui_terms_of_service.
 * @see StoveAuthUiTermsOfServiceBinding#getRoot
 */
public final class StoveAuthUiTermsOfServiceBinding implements ViewBinding {

    /**
     * The inflated root returned by getRoot. bind casts the root view to ConstraintLayout, so any
     * other root type throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A @see android.widget.Button for `android:id`=`back_button`
     */
    @NonNull
    public final Button backButton;

    /**
     * A @see android.widget.ImageView for `android:id`=`background`
     */
    @NonNull
    public final ImageView background;

    /**
     * A @see android.widget.Button for `android:id`=`close_button`
     */
    @NonNull
    public final Button closeButton;

    /**
     * A @see androidx.recyclerview.widget.RecyclerView for `android:id`=`list_view`
     */
    @NonNull
    public final RecyclerView listView;

    /**
     * A com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding `android:id`=`progress` included in the parent layout.
     */
    @NonNull
    public final StoveAuthUiProgressForTitleExistBinding progress;

    /**
     * A @see android.widget.CheckBox for `android:id`=`select_all_check_box`
     */
    @NonNull
    public final CheckBox selectAllCheckBox;

    /**
     * A @see android.widget.Button for `android:id`=`start_button`
     */
    @NonNull
    public final Button startButton;

    /**
     * A @see android.widget.ImageView for `android:id`=`terms_bottom`
     */
    @NonNull
    public final ImageView termsBottom;

    /**
     * A @see android.widget.TextView for `android:id`=`title`
     */
    @NonNull
    public final TextView title;

    /**
     * A @see android.widget.ImageView for `android:id`=`title_bottom`
     */
    @NonNull
    public final ImageView titleBottom;

    /**
     * Private so that instances come only from bind, which passes non-null values for every
     * argument.
     */
    private StoveAuthUiTermsOfServiceBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull Button backButton, @NonNull ImageView background,
                                             @NonNull Button closeButton, @NonNull RecyclerView listView,
                                             @NonNull StoveAuthUiProgressForTitleExistBinding progress,
                                             @NonNull CheckBox selectAllCheckBox, @NonNull Button startButton,
                                             @NonNull ImageView termsBottom, @NonNull TextView title,
                                             @NonNull ImageView titleBottom) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        this.listView = listView;
        this.progress = progress;
        this.selectAllCheckBox = selectAllCheckBox;
        this.startButton = startButton;
        this.termsBottom = termsBottom;
        this.title = title;
        this.titleBottom = titleBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and then calls addView when asked, so the parent only
        // supplies layout parameters during inflation. attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.stove_auth_ui_terms_of_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoveAuthUiTermsOfServiceBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up, so after a break it identifies the missing
        // view.
        int id;
        // A null result from any lookup breaks to the error path after this block. The return
        // inside is reached only when all ten views were found.
        missingId: {
            id = R.id.back_button;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.background;
            ImageView background = rootView.findViewById(id);
            if (background == null) {
                break missingId;
            }

            id = R.id.close_button;
            Button closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.progress;
            View progress = rootView.findViewById(id);
            // The included layout's root is required like any other view before it is wrapped.
            if (progress == null) {
                break missingId;
            }
            // Stores the wrapper returned by StoveAuthUiProgressForTitleExistBinding.bind in the
            // progress field.
            StoveAuthUiProgressForTitleExistBinding binding_progress = StoveAuthUiProgressForTitleExistBinding.bind(progress);

            id = R.id.select_all_check_box;
            CheckBox selectAllCheckBox = rootView.findViewById(id);
            if (selectAllCheckBox == null) {
                break missingId;
            }

            id = R.id.start_button;
            Button startButton = rootView.findViewById(id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.terms_bottom;
            ImageView termsBottom = rootView.findViewById(id);
            if (termsBottom == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_bottom;
            ImageView titleBottom = rootView.findViewById(id);
            if (titleBottom == null) {
                break missingId;
            }

            // Example: a layout without select_all_check_box breaks at that check, so this line is
            // never reached and the later lookups never run.
            return new StoveAuthUiTermsOfServiceBinding((ConstraintLayout) rootView, backButton,
                    background, closeButton, listView, binding_progress, selectAllCheckBox, startButton,
                    termsBottom, title, titleBottom);
        }
        // Resolves the first missing id to its resource name for the message, for example a name
        // ending in back_button when the first check fails.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws an unchecked NullPointerException instead of returning null, so a mismatched
        // layout fails at bind time instead of at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
