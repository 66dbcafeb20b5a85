/*
 * Looks up the views of the stove_auth_ui_one_click_login layout by id and keeps them in final
 * fields for direct access. Both inflate methods inflate the layout and hand its root to bind.
 * bind checks each required id in a fixed order and builds an instance only when all of them are
 * found. The center guideline may be absent, so its field can be null. The included progress view
 * is passed to StoveAuthUiProgressBinding.bind, and that result is stored instead of the raw view.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvozo.auth.ui.R;

/**
 * A view binding class for the layout stove_auth_ui_one_click_login.
 * @see StoveAuthUiOneClickLoginBinding#getRoot
 */
public final class StoveAuthUiOneClickLoginBinding implements ViewBinding {

    /**
     * The inflated root, returned by getRoot. bind casts the root view to ConstraintLayout, so a
     * root of any other type throws ClassCastException.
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
     * A @see androidx.constraintlayout.widget.Guideline for `android:id`=`center_guideline`
     */
    @Nullable
    public final Guideline centerGuideline;

    /**
     * A @see android.widget.Button for `android:id`=`close_button`
     */
    @NonNull
    public final Button closeButton;

    /**
     * A @see android.widget.TextView for `android:id`=`customer_support`
     */
    @NonNull
    public final TextView customerSupport;

    /**
     * A @see android.widget.TextView for `android:id`=`description`
     */
    @NonNull
    public final TextView description;

    /**
     * A @see androidx.recyclerview.widget.RecyclerView for `android:id`=`list_view`
     */
    @NonNull
    public final RecyclerView listView;

    /**
     * A com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding `android:id`=`progress` included in the parent layout.
     */
    @NonNull
    public final StoveAuthUiProgressBinding progress;

    /**
     * A @see android.view.View for `android:id`=`provider_start`
     */
    @NonNull
    public final View providerStart;

    /**
     * A @see android.widget.TextView for `android:id`=`start_another_account`
     */
    @NonNull
    public final TextView startAnotherAccount;

    /**
     * A @see android.widget.ImageView for `android:id`=`stove_logo`
     */
    @NonNull
    public final ImageView stoveLogo;

    /**
     * A @see android.widget.TextView for `android:id`=`title`
     */
    @NonNull
    public final TextView title;

    private StoveAuthUiOneClickLoginBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull Button backButton, @NonNull ImageView background,
                                            @Nullable Guideline centerGuideline, @NonNull Button closeButton,
                                            @NonNull TextView customerSupport, @NonNull TextView description,
                                            @NonNull RecyclerView listView,
                                            @NonNull StoveAuthUiProgressBinding progress,
                                            @NonNull View providerStart, @NonNull TextView startAnotherAccount,
                                            @NonNull ImageView stoveLogo, @NonNull TextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.background = background;
        this.centerGuideline = centerGuideline;
        this.closeButton = closeButton;
        this.customerSupport = customerSupport;
        this.description = description;
        this.listView = listView;
        this.progress = progress;
        this.providerStart = providerStart;
        this.startAnotherAccount = startAnotherAccount;
        this.stoveLogo = stoveLogo;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoveAuthUiOneClickLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoveAuthUiOneClickLoginBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the root afterwards, so the parent
        // only supplies layout parameters here. When attachToParent is true, parent must be
        // non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.stove_auth_ui_one_click_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoveAuthUiOneClickLoginBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Any required lookup that returns null breaks out of this block to the error path below.
        // Reaching the return inside means every required view exists.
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

            // optional: not present in every layout variant
            Guideline centerGuideline = rootView.findViewById(R.id.center_guideline);

            id = R.id.close_button;
            Button closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.customer_support;
            TextView customerSupport = rootView.findViewById(id);
            if (customerSupport == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.progress;
            // The included layout's root must exist like any required view before it can be
            // wrapped.
            View progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }
            // The wrapper from StoveAuthUiProgressBinding.bind is what the progress field
            // receives.
            StoveAuthUiProgressBinding binding_progress = StoveAuthUiProgressBinding.bind(progress);

            id = R.id.provider_start;
            View providerStart = rootView.findViewById(id);
            if (providerStart == null) {
                break missingId;
            }

            id = R.id.start_another_account;
            TextView startAnotherAccount = rootView.findViewById(id);
            if (startAnotherAccount == null) {
                break missingId;
            }

            id = R.id.stove_logo;
            ImageView stoveLogo = rootView.findViewById(id);
            if (stoveLogo == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Example: if every view except title exists, the block breaks at the title check and
            // this line is never reached.
            return new StoveAuthUiOneClickLoginBinding((ConstraintLayout) rootView, backButton,
                    background, centerGuideline, closeButton, customerSupport, description, listView,
                    binding_progress, providerStart, startAnotherAccount, stoveLogo, title);
        }
        // Converts the numeric id of the first missing view into its resource name for the
        // message, for example a name ending in back_button when the first lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws an unchecked NullPointerException instead of returning null, so inflating a
        // layout that lacks a required view fails right here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
