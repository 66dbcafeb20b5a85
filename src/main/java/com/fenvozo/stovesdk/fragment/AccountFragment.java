/*
 * Builds the account settings screen entirely in code, with no XML layout. onCreateView reads
 * email, is_activated and valid_date from the fragment arguments, then drawLayout places views on
 * a 660 by 660 ScalableLayout grid inside a white RelativeLayout. The two flags decide which mail
 * icon, labels and email button appear. One shared click listener compares the clicked view with
 * the stored button fields to close, go back, open password reset or open email verification.
 * onCreate also sends a view action whose name depends on is_activated.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class AccountFragment extends StoveCoreFragment {
    private final String TAG = "AccountFragment";
    /**
     * Set in onAttach and cleared in onDestroy, so every view that drawLayout creates with it must
     * be built between those two callbacks.
     */
    private Context mContext;

    /**
     * Kept as fields so the click listener can tell by reference which button was pressed.
     */
    private ImageButton vClose, vBack;
    /**
     * Only some of these are assigned, depending on the flags; an unassigned field stays null and
     * so never equals the clicked view.
     */
    private Button btnPassword, btnInActivate, btnActivate;

    private boolean isActivated;
    private boolean valid_date;
    private String email;

    /**
     * Uses the Activity overload and keeps the activity itself as the context for building views.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; Bundle.getBoolean returns false for a missing key, so an
        // absent flag sends the request action.
        if (getArguments().getBoolean("is_activated")) {
            StoveUtils.sendFixedAction(getActivity(), "view.settings.account.complete");
        } else {
            StoveUtils.sendFixedAction(getActivity(), "view.settings.account.request");
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StoveLogger.d(TAG, "AccountFragment onCreate()");
        // The flags are read again on each view creation, so a recreated view reflects the current
        // arguments; drawLayout relies on these fields being set first.
        email = getArguments().getString("email");
        isActivated = getArguments().getBoolean("is_activated");
        valid_date = getArguments().getBoolean("valid_date");

        // The FrameLayout is only a wrapper; layoutInit puts the drawn RelativeLayout inside it.
        FrameLayout mainLayout = new FrameLayout(mContext);
        layoutInit(mainLayout);

        return mainLayout;
    }

    private RelativeLayout drawLayout() {
        RelativeLayout layout = new RelativeLayout(mContext);
        setHomeLayoutSize(layout);
        layout.setBackgroundColor(Color.WHITE);

        // All positions below are in this 660-unit design space, scaled to the real size; vClose
        // at x 550 with width 110 ends exactly at 660, the right edge.
        ScalableLayout scalableLayout = new ScalableLayout(mContext, 660, 660);

        vBack = new ImageButton(getContext());
        vBack.setClickable(true);
        vBack.setBackgroundColor(Color.TRANSPARENT);
        vBack.setImageResource(R.drawable.selector_btn_navi_back_def);
        scalableLayout.addView(vBack, 0, 0, 110, 75);
        vBack.setOnClickListener(onClickListener);

        vClose = new ImageButton(getContext());
        vClose.setClickable(true);
        vClose.setBackgroundColor(Color.TRANSPARENT);
        vClose.setImageResource(R.drawable.selector_btn_navi_close_def);
        scalableLayout.addView(vClose, 550, 0, 110, 75);
        vClose.setOnClickListener(onClickListener);

        TextView labelTitle = new TextView(mContext);
        labelTitle.setText(R.string.accountsetting_ui_label_pagetitle);
        labelTitle.setMaxLines(1);
        labelTitle.setSingleLine(true);
        labelTitle.setEllipsize(TextUtils.TruncateAt.END);
        labelTitle.setTextColor(Color.parseColor("#2e2e2e"));
        labelTitle.setGravity(Gravity.CENTER);
        // The title spans x 100 to 560, sitting between the back button (0 to 110) and the close
        // button (550 to 660).
        scalableLayout.addView(labelTitle, 100, 0, 460, 75);
        scalableLayout.setScale_TextSize(labelTitle, 32);

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#ec6e19"));
        // The orange divider at y 80 sits just under the 75-unit-high navigation row.
        scalableLayout.addView(line, 0, 80, 660, 2);

        // Three layouts are possible. Activated without valid_date gives a clickable email button
        // with a separate arrow image. Activated with valid_date gives disabled orange email text.
        // Not activated gives description labels and a clickable email button with the arrow as a
        // compound drawable.
        if (isActivated) {
            ImageView imgMail = new ImageView(mContext);
            imgMail.setBackgroundResource(R.drawable.icon_mail_06);
            scalableLayout.addView(imgMail, 290, 120, 80, 80);

            TextView labelAuth = new TextView(mContext);
            labelAuth.setText(R.string.accountsetting_ui_label_auth);
            labelAuth.setTextColor(Color.parseColor("#999999"));
            labelAuth.setGravity(Gravity.CENTER);
            scalableLayout.addView(labelAuth, 50, 220, 560, 50);
            scalableLayout.setScale_TextSize(labelAuth, 40);

            if (!valid_date) {
                btnInActivate = new Button(mContext);
                btnInActivate.setBackgroundResource(R.drawable.selector_common_button);
                btnInActivate.setOnClickListener(onClickListener);
                btnInActivate.setText(email);
                btnInActivate.setTextColor(Color.WHITE);
                btnInActivate.setPadding(30, 0, 0, 0);
                btnInActivate.setSingleLine(true);
                btnInActivate.setEllipsize(TextUtils.TruncateAt.END);
                btnInActivate.setGravity(Gravity.CENTER_VERTICAL);
                scalableLayout.addView(btnInActivate, 50, 385, 560, 100);
                scalableLayout.setScale_TextSize(btnInActivate, 32);

                ImageView imageArrow = new ImageView(getActivity());
                imageArrow.setImageResource(R.drawable.arrow_icon_white);
                // The arrow is 12 by 24 units at (570, 420). The button spans y 385 to 485, with
                // its centre at 435, so the arrow (420 to 444) sits roughly centred inside the
                // button's right end.
                scalableLayout.addView(imageArrow, 570, 420, 3 * 4, 6 * 4);
            } else {
                btnActivate = new Button(mContext);
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
                // deprecated setBackgroundDrawable; null removes the default button background so
                // the email reads as plain text.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btnActivate.setBackground(null);
                } else {
                    btnActivate.setBackgroundDrawable(null);
                }
                // A disabled button does not receive clicks, so this branch shows the email only
                // as a label.
                btnActivate.setEnabled(false);
                btnActivate.setText(email);
                btnActivate.setTextColor(Color.parseColor("#ec6e19"));
                btnActivate.setPadding(30, 0, 0, 0);
                btnActivate.setSingleLine(true);
                btnActivate.setEllipsize(TextUtils.TruncateAt.END);
                btnActivate.setGravity(Gravity.CENTER);
                btnActivate.setOnClickListener(onClickListener);
                scalableLayout.addView(btnActivate, 50, 385, 560, 100);
                scalableLayout.setScale_TextSize(btnActivate, 37);
            }
        } else {
            ImageView imgMail = new ImageView(mContext);
            imgMail.setBackgroundResource(R.drawable.icon_mail_03);
            scalableLayout.addView(imgMail, 290, 100, 80, 80);

            TextView labelDescription = new TextView(mContext);
            labelDescription.setText(R.string.accountsetting_ui_label_desc);
            labelDescription.setTextColor(Color.parseColor("#ec6e19"));
            labelDescription.setGravity(Gravity.CENTER);
            scalableLayout.addView(labelDescription, 50, 190, 560, 80);
            scalableLayout.setScale_TextSize(labelDescription, 32);

            TextView labelSubDescription = new TextView(mContext);
            labelSubDescription.setText(R.string.accountsetting_ui_label_subdesc);
            labelSubDescription.setTextColor(Color.parseColor("#2e2e2e"));
            labelSubDescription.setGravity(Gravity.CENTER);
            scalableLayout.addView(labelSubDescription, 50, 270, 560, 100);
            scalableLayout.setScale_TextSize(labelSubDescription, 28);

            // This reuses the btnInActivate field, so the listener treats this button the same as
            // the one in the activated branch.
            btnInActivate = new Button(mContext);
            btnInActivate.setBackgroundResource(R.drawable.selector_common_button);
            btnInActivate.setOnClickListener(onClickListener);
            btnInActivate.setText(email);
            btnInActivate.setTextColor(Color.WHITE);

            // Unlike the activated branch, this adds right padding so the ellipsized email stops
            // before the compound arrow drawable.
            btnInActivate.setPadding(30, 0, 30, 0);
            btnInActivate.setSingleLine(true);
            btnInActivate.setEllipsize(TextUtils.TruncateAt.END);
            btnInActivate.setGravity(Gravity.CENTER_VERTICAL);
            btnInActivate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_icon_white, 0);
            scalableLayout.addView(btnInActivate, 50, 385, 560, 100);
            scalableLayout.setScale_TextSize(btnInActivate, 32);
        }

        // The variable is reused, but each new View is a separate divider; this one sits just
        // above the password row.
        line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#eaeaea"));
        scalableLayout.addView(line, 0, 520, 660, 2);

        btnPassword = new Button(mContext);
        btnPassword.setBackgroundResource(R.drawable.selector_white_btn);
        btnPassword.setText(R.string.accountsetting_ui_button_password);
        btnPassword.setTextColor(Color.parseColor("#2e2e2e"));
        btnPassword.setPadding(75, 0, 30, 0);
        btnPassword.setGravity(Gravity.CENTER_VERTICAL);
        btnPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_icon_gray, 0);
        // The password row fills y 522 to 612, exactly between the dividers at 520 and 612.
        scalableLayout.addView(btnPassword, 0, 522, 660, 90);
        scalableLayout.setScale_TextSize(btnPassword, 31);
        btnPassword.setOnClickListener(onClickListener);

        line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#eaeaea"));
        scalableLayout.addView(line, 0, 612, 660, 2);

        layout.addView(scalableLayout);
        return layout;
    }

    private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
        // Branches compare view references, so the order of checks does not matter; a view
        // matching none of the fields is ignored.
        @Override
        public void onSingleClick(View v) {
            if (v == vClose) {
                finish();
            } else if (v == vBack) {
                // Delegates to the activity's back handling instead of popping this fragment
                // directly.
                getActivity().onBackPressed();
            } else if (v == btnPassword) {
                // Replaces the content of palmple_container and records the transaction under
                // AccountFragment's name, so going back restores this screen.
                getFragmentManager().beginTransaction()
                        .replace(R.id.palmple_container, new ResetPasswordFragment(), ResetPasswordFragment.class.getName())
                        .addToBackStack(AccountFragment.class.getName())
                        .commit();
            } else if (v == btnInActivate) {
                // Sends the tracking action before navigating, for both layouts that assign
                // btnInActivate.
                StoveUtils.sendFixedAction(getActivity(), "click.settings.account.request.email.select");
                VerifyEmailFragment fragment = new VerifyEmailFragment();
                // Passes the activation flag so the verification screen knows whether the address
                // was already activated.
                fragment.setCertifiedEmail(isActivated);
                replaceFragment(R.id.palmple_container, fragment, AccountFragment.class.getName());
            }
        }
    };

    /**
     * Adds the single RelativeLayout that drawLayout returns into the outer frame.
     */
    private void layoutInit(FrameLayout mainLayout) {
        mainLayout.addView(drawLayout());
    }

    @Override
    public void onDestroy() {
        // Clears the Activity reference before calling the base class so the fragment no longer
        // holds on to it.
        mContext = null;

        super.onDestroy();
    }
}
