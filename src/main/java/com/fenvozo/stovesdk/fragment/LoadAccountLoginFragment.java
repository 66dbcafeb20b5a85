/*
 * Builds a login screen entirely in code, with email and password fields, a login button, a
 * reset-password link and back and close buttons, laid out for landscape or portrait depending on
 * the current orientation. onCreateView reads a request id from the hosting activity's intent and
 * calls layoutInit. layoutInit draws one of the two layouts, attaches the shared click listener
 * and prefills any id and password given to the constructor. Each draw method creates new views
 * and reassigns the view fields, so listeners can only be attached after drawing. A configuration
 * change clears the frame and repeats the same steps. A shared edit-text callback enables the
 * login button only while both fields report checked, and pressing it passes the entered values
 * and request id to requestLogin.
 */
package com.fenvozo.stovesdk.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveEditText;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

public class LoadAccountLoginFragment extends StoveCoreFragment {
    /**
     * Used as the log tag when onCreateView logs the request id.
     */
    public static final String TAG = LoadAccountLoginFragment.class.getSimpleName();
    
    /**
     * Taken from the "palmple_requestid" intent extra in onCreateView and passed unchanged to
     * requestLogin; it stays null when the activity has no intent or the extra is missing.
     */
    private String mRequestId;
    /**
     * Set only by the two-argument constructor; layoutInit copies it into the freshly drawn field
     * each time, so a layout rebuilt after rotation starts from these values again.
     */
    private String mId;
    private String mPassword;
    
    /**
     * Assigned by whichever draw method ran last, so these always refer to the views currently on
     * screen; the click listener relies on that when it compares views by identity.
     */
    private ImageButton mIbClose, mIbBack;
    private TextView mTvBack, mTvFindPw;
    private StoveEditText mEtId;
    private StoveEditText mEtPassword;
    private Button mBtLogin;
    
    public LoadAccountLoginFragment() {
        super();
    }
    
    /**
     * Values for which StoveUtils.isNull returns true are skipped during prefill, leaving the
     * field to show its hint.
     */
    public LoadAccountLoginFragment(String id, String pw) {
        super();
        
        mId = id;
        mPassword = pw;
    }
    
    
    /**
     * Registered on both fields through setTypeAndCallback, with type 0 for the id and 1 for the
     * password. On each check it applies the same enabled/alpha pair that the draw methods set up
     * front: 1.0 when enabled, 0.2 when disabled.
     */
    private StoveEditText.StoveEditTextCallback editTextCallback = new StoveEditText.StoveEditTextCallback() {
        @Override
        public void onChecked() {
            if(mEtId.isChecked() && mEtPassword.isChecked()) {
                mBtLogin.setEnabled(true);
                StoveUtils.setAlpha(mBtLogin, 1.0f);
            } else {
                mBtLogin.setEnabled(false);
                StoveUtils.setAlpha(mBtLogin, 0.2f);
            }
        }
    };
    
    /**
     * One listener serves every clickable view; it picks the action by comparing the clicked view
     * against the current fields.
     */
    private StoveSingleClickListener clickListener = new StoveSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view == mBtLogin) {
                String id = mEtId.getText().toString();
                String pw = mEtPassword.getText().toString();
                // A second guard beside the disabled button: if either field is empty, the click
                // does nothing.
                if(TextUtils.isEmpty(id) || TextUtils.isEmpty(pw)) {
                    return;
                } else {
                    // The text is read from the fields again rather than taken from id and pw; the
                    // values are the same ones just checked.
                    requestLogin(getActivity(), mRequestId, 1, mEtId.getText().toString(), mEtPassword.getText().toString(), null, true);
                }
            } else if (view == mTvBack) {
                getActivity().onBackPressed();
            } else if (view == mTvFindPw) {
                // The reset-password screen gets is_visible_email=false and replaces this fragment
                // in the "palmple_container" view, with this class name passed as the third
                // argument.
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_visible_email", false);
                Fragment fragment = new FindPasswordFragment();
                fragment.setArguments(bundle);
                replaceFragment(S.getIdsId(getActivity(), "palmple_container"), fragment, LoadAccountLoginFragment.class.getName());
            }
            
            // A separate if chain from the one above; the back and close image buttons only match
            // here because the first chain never tests them.
            if (view == mIbBack) {
                getActivity().onBackPressed();
            } else if (view == mIbClose) {
                finish();
            }
        }
    };

    /**
     * Every position and size given to sl is in a 1100x550 design space, which ScalableLayout maps
     * onto the real size that setLayoutSize gives rv. The back button covers 0..110 and close
     * covers 990..1100 of a 75-high top bar, with the title spanning the full width beneath both.
     */
    private RelativeLayout drawLandscapeLayout(){
        RelativeLayout rv = new RelativeLayout(getActivity());
        setLayoutSize(rv, true);
        rv.setBackgroundColor(Color.WHITE);
        
        ScalableLayout sl = null;
        sl = new ScalableLayout(getActivity(), 1100f, 550f);
        
        mIbBack = new ImageButton(getContext());
        mIbBack.setImageResource(S.getDrawableId(getContext(),"navi_back_def"));
        mIbBack.setBackgroundColor(Color.TRANSPARENT);
        sl.addView(mIbBack, 0f, 0f, 110f, 75f);
        
        mIbClose = new ImageButton(getContext());
        mIbClose.setImageResource(S.getDrawableId(getContext(),"navi_close_def"));
        mIbClose.setBackgroundColor(Color.TRANSPARENT);
        sl.addView(mIbClose, 990f, 0f, 110, 75f);
        
        TextView tv = null;
        tv = new TextView(getContext());
        tv.setText(S.getString(getContext(), "settingguestload_ui_label_pagetitle"));
        tv.setMaxLines(1);
        tv.setSingleLine(true);
        tv.setEllipsize(TruncateAt.END);
        tv.setTextColor(Color.parseColor("#2e2e2e"));
        tv.setGravity(Gravity.CENTER);
        sl.addView(tv, 0f, 0f, 1100f, 75f);
        sl.setScale_TextSize(tv, 32f);
        
        // 80 design units: the 75-high top bar plus a 5-unit gap, where the 2-high orange divider
        // is drawn.
        float nextTop = 75f + 5 + 0;
        View view = null;
        
        view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#ec6e19"));
        sl.addView(view, 0f, nextTop, 1100f, 2);
        
        // Left column: logo and title at fixed positions
        ImageView logo = new ImageView(getActivity());
        logo.setBackgroundResource(S.getDrawableId(getActivity(), "t_login_icon"));
        sl.addView(logo, 168.5f, 170, 233f, 91f);
        
        tv = new TextView(getActivity());
        tv.setText(S.getStringId(getActivity(), "login_ui_label_main"));
        tv.setTextColor(S.getColor(getActivity(), "C_ec6e19"));
        tv.setGravity(Gravity.CENTER);
        tv.setIncludeFontPadding(false);
        sl.addView(tv, 50f, 170 + 115, 450f, 140f);
        sl.setScale_TextSize(tv, 55f);
        
        // Right column: input fields start below the divider
        nextTop += 2f + 30f;
        ImageView ivId = new ImageView(getActivity());
        ivId.setBackgroundResource(S.getDrawableId(getActivity(), "id_icon"));
        sl.addView(ivId, 585f, nextTop + 14, 38f, 38f);
        mEtId = new StoveEditText(getActivity());
        mEtId.setBackgroundResource(0);
        mEtId.setHint(S.getStringId(getActivity(), "login_ui_input_email"));
        mEtId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtId.setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | EditorInfo.TYPE_CLASS_TEXT);
        mEtId.setTextColor(Color.BLACK);
        mEtId.setGravity(Gravity.CENTER_VERTICAL);
        mEtId.setSingleLine(true);
        mEtId.setMaxLines(1);
        mEtId.setIncludeFontPadding(false);
        mEtId.setTypeAndCallback(0, editTextCallback);
        sl.addView(mEtId, 627f, nextTop, 410f, 80f);
        sl.setScale_TextSize(mEtId, 32f);
        // 192, the bottom of the id field, where its underline is drawn.
        nextTop += 80;
        
        view = new View(getActivity());
        view.setBackgroundResource(S.getDrawableId(getActivity(), "input_line"));
        sl.addView(view, 570f, nextTop, 450f, 3f);
        
        // 252: the password icon sits here, and the field starts 14 higher at 238 so its 80-high
        // box centres on the icon. Its underline goes at 252 + 80 - 13 = 319.
        nextTop += 60f;
        ImageView ivPw = new ImageView(getActivity());
        ivPw.setBackgroundResource(S.getDrawableId(getActivity(), "pw_icon"));
        sl.addView(ivPw, 590f, nextTop, 27f, 38f);
        mEtPassword = new StoveEditText(getActivity());
        mEtPassword.setBackgroundResource(0);
        mEtPassword.setCompoundDrawablePadding(10);
        mEtPassword.setHint(S.getStringId(getActivity(), "login_ui_input_password"));
        mEtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEtPassword.setTextColor(Color.BLACK);
        mEtPassword.setTypeAndCallback(1, editTextCallback);
        sl.addView(mEtPassword, 627f, nextTop - 14, 410f, 80f);
        sl.setScale_TextSize(mEtPassword, 32f);
        
        view = new View(getActivity());
        view.setBackgroundResource(S.getDrawableId(getActivity(), "input_line"));
        sl.addView(view, 570f, nextTop + 80 - 13f, 450f, 3f);
        
        // 332: the 100-high login button spans 332..432.
        nextTop += 80f;
        mBtLogin = new Button(getActivity());
        mBtLogin.setText(S.getStringId(getActivity(), "login_ui_button_login"));
        mBtLogin.setTextColor(Color.WHITE);
        mBtLogin.setSingleLine(true);
        mBtLogin.setMaxLines(1);
        mBtLogin.setBackgroundResource(S.getDrawableId(getActivity(), "selector_common_button"));
        sl.addView(mBtLogin, 550f, nextTop, 490f, 100f);
        sl.setScale_TextSize(mBtLogin, 37f);
        // The button starts disabled and faded; only editTextCallback turns it on.
        mBtLogin.setEnabled(false);
        StoveUtils.setAlpha(mBtLogin, 0.2f);
        
        // 442: the 70-high reset link ends at 512, inside the 550 design height.
        nextTop += 80 + 30;
        mTvFindPw = new TextView(getActivity());
        mTvFindPw.setText(S.getStringId(getActivity(), "login_ui_button_resetpassword"));
        mTvFindPw.setGravity(Gravity.CENTER);
        mTvFindPw.setTextColor(S.getColorStateList(getActivity(), "selector_text"));
        mTvFindPw.setIncludeFontPadding(false);
        sl.addView(mTvFindPw, 530f, nextTop, 550f, 70f);
        sl.setScale_TextSize(mTvFindPw, 32f);
        
        rv.addView(sl);
        
        return rv;
    }
    

    /**
     * Same widgets as the landscape version, arranged in a 500x650 design space with smaller text
     * and a narrower top bar of 60 units.
     */
    private RelativeLayout drawPortraitLayout(){
        RelativeLayout rv = new RelativeLayout(getActivity());
        setLayoutSize(rv, false);
        rv.setBackgroundColor(Color.WHITE);
        
        ScalableLayout sl = null;
        sl = new ScalableLayout(getActivity(), 500f, 650f);
        
        mIbBack = new ImageButton(getContext());
        mIbBack.setImageResource(S.getDrawableId(getContext(),"navi_back_def"));
        mIbBack.setBackgroundColor(Color.TRANSPARENT);
        sl.addView(mIbBack, 0f, 0, 90f, 60f);
        
        mIbClose = new ImageButton(getContext());
        mIbClose.setImageResource(S.getDrawableId(getContext(),"navi_close_def"));
        mIbClose.setBackgroundColor(Color.TRANSPARENT);
        sl.addView(mIbClose, 410f, 0, 90, 60f);
        
        TextView tv = null;
        tv = new TextView(getContext());
        tv.setText(S.getString(getContext(), "settingguestload_ui_label_pagetitle"));
        tv.setMaxLines(1);
        tv.setSingleLine(true);
        tv.setEllipsize(TruncateAt.END);
        tv.setTextColor(Color.parseColor("#2e2e2e"));
        tv.setGravity(Gravity.CENTER);
        sl.addView(tv, 100f, 0, 300f, 55f);
        sl.setScale_TextSize(tv, 23f);
        
        // 60: the 55-high title row plus a 5-unit gap, where the divider goes.
        int nextTop = (int) (55f + 5f);
        View view = null;
        
        view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#ec6e19"));
        sl.addView(view, 0f, nextTop, 660f, 2);
        
        // Running tops are logo 100, title 185 and id icon 315.
        nextTop += 40;
        ImageView logo = new ImageView(getActivity());
        logo.setBackgroundResource(S.getDrawableId(getActivity(), "t_login_icon"));
        sl.addView(logo, 150f, nextTop, 203f, 61f);
        
        nextTop += 85;
        tv = new TextView(getActivity());
        tv.setText(S.getStringId(getActivity(), "login_ui_label_main"));
        tv.setTextColor(S.getColor(getActivity(), "C_ec6e19"));
        tv.setGravity(Gravity.CENTER);
        tv.setIncludeFontPadding(false);
        sl.addView(tv, 0f, nextTop, 500f, 100f);
        sl.setScale_TextSize(tv, 39f);
        
        nextTop += 130;
        ImageView ivId = new ImageView(getActivity());
        ivId.setBackgroundResource(S.getDrawableId(getActivity(), "id_icon"));
        sl.addView(ivId, 70f, nextTop, 25f, 25f);
        
        mEtId = new StoveEditText(getActivity());
        mEtId.setBackgroundResource(0);
        mEtId.setCompoundDrawablePadding(10);
        mEtId.setHint(S.getStringId(getActivity(), "login_ui_input_email"));
        mEtId.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtId.setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | EditorInfo.TYPE_CLASS_TEXT);
        mEtId.setTextColor(Color.BLACK);
        mEtId.setPadding(20, 0, 0, 0);
        mEtId.setTypeAndCallback(0, editTextCallback);
        // The field's top is fixed at 290 rather than taken from nextTop, so its 75-high box spans
        // 290..365 around the icon at 315.
        sl.addView(mEtId, 100f, 290, 325f, 75f);
        sl.setScale_TextSize(mEtId, 25f);
        
        // 365 is the id underline. The password icon follows at 405, and its field is also at a
        // fixed top, 290 + 50 + 43 = 383.
        nextTop += 50;
        view = new View(getActivity());
        view.setBackgroundResource(S.getDrawableId(getActivity(), "input_line"));
        sl.addView(view, 60f, nextTop, 375f, 2f);
        
        nextTop += 40;
        ImageView ivPw = new ImageView(getActivity());
        ivPw.setBackgroundResource(S.getDrawableId(getActivity(), "pw_icon"));
        sl.addView(ivPw, 73f, nextTop, 18f, 28f);
        
        mEtPassword = new StoveEditText(getActivity());
        mEtPassword.setBackgroundResource(0);
        mEtPassword.setCompoundDrawablePadding(10);
        mEtPassword.setHint(S.getStringId(getActivity(), "login_ui_input_password"));
        mEtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEtPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEtPassword.setTextColor(Color.BLACK);
        mEtPassword.setPadding(20, 0, 0, 0);
        mEtPassword.setTypeAndCallback(1, editTextCallback);
        sl.addView(mEtPassword, 100f, 290 + 50 + 43, 325f, 75f);
        sl.setScale_TextSize(mEtPassword, 25f);
        
        
        // 455 is the password underline. The button then spans 485..565 and the reset link spans
        // 565..635.
        nextTop += 50;
        view = new View(getActivity());
        view.setBackgroundResource(S.getDrawableId(getActivity(), "input_line"));
        sl.addView(view, 60f, nextTop, 375f, 1.5f);
        
        nextTop += 30;
        mBtLogin = new Button(getActivity());
        // Unlike landscape, the button shows the platform's OK string instead of the login label.
        mBtLogin.setText(android.R.string.ok);
        mBtLogin.setTextColor(Color.WHITE);
        mBtLogin.setBackgroundResource(S.getDrawableId(getActivity(), "selector_common_button"));
        sl.addView(mBtLogin, 40f, nextTop, 410f, 80f);
        sl.setScale_TextSize(mBtLogin, 29f);
        mBtLogin.setEnabled(false);
        StoveUtils.setAlpha(mBtLogin, 0.2f);
        
        nextTop += 80;
        mTvFindPw = new TextView(getActivity());
        mTvFindPw.setText(S.getStringId(getActivity(), "login_ui_button_resetpassword"));
        mTvFindPw.setGravity(Gravity.CENTER);
        mTvFindPw.setTextColor(S.getColorStateList(getActivity(), "selector_text"));
        mTvFindPw.setIncludeFontPadding(false);
        sl.addView(mTvFindPw, 0f, nextTop, 500f, 70f);
        sl.setScale_TextSize(mTvFindPw, 25f);
        
        rv.addView(sl);
        
        return rv;
    }
    

    /**
     * Order matters: the draw call must come first because it creates the views the following
     * lines wire up and prefill. Making the frame clickable lets a tap outside the inputs hide the
     * keyboard.
     */
    private void layoutInit(FrameLayout frame) {
        frame.setClickable(true);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoveUtils.hideKeyboard(getActivity(), v);
            }
        });
        
        if (isNowLandscape()) {
            frame.addView(drawLandscapeLayout());
        } else {
            frame.addView(drawPortraitLayout());
        }
        mBtLogin.setOnClickListener(clickListener);
        mTvFindPw.setOnClickListener(clickListener);
        mIbBack.setOnClickListener(clickListener);
        mIbClose.setOnClickListener(clickListener);
        // Prefilling runs after the fields exist; any checks StoveEditText performs on this text
        // can then update the button through the callback.
        if(!StoveUtils.isNull(mId)) mEtId.setText(mId);
        if(!StoveUtils.isNull(mPassword)) mEtPassword.setText(mPassword);
    }

    private void populateViewForOrientation(FrameLayout frame) {
        // Removes the old children without requesting a layout pass; the addView calls in
        // layoutInit trigger one when the new tree is attached.
        frame.removeAllViewsInLayout();
        layoutInit(frame);
    }

    /**
     * Landscape: height is 70% of the screen height and width is twice that, e.g. a 1080-pixel
     * height gives 756x1512, matching the 2:1 design space. Portrait: width is 90% of the screen
     * width and height is 1.3 times that, e.g. 1080 gives 972x1263, matching 650/500. The box is
     * centred in the frame.
     */
    private void setLayoutSize(RelativeLayout rv, boolean isLandscape){
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        
        int height = 0;
        int width = 0;
        if(isLandscape) {
            height = (int)(d.heightPixels - d.heightPixels * 0.3);
            width = height * 2;
        } else {
            width = (int)(d.widthPixels - d.widthPixels * 0.1);
            height = (int)(width * 1.3);
        }
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        rv.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        populateViewForOrientation((FrameLayout) getView());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards against an activity with no intent; mRequestId then stays null.
        if(getActivity().getIntent() != null){
            mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            StoveLogger.i(TAG, mRequestId);
        }
        FrameLayout frame = new FrameLayout(getActivity());
        layoutInit(frame);
        return frame;
    }
    
    @Override
    public void onDestroy() {
        StoveUtils.hideKeyboard(getActivity(), mEtId);
        StoveProgress.destroyProgressBar();
        super.onDestroy();
    }
    
}
