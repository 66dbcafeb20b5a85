/*
 * Shows a dimmed full-screen overlay on the activity's decor view, with a sized frame inside it
 * that holds one child popup chosen by the "ui_num" value of the JSON params. newInstance builds
 * the fragment and stores the params and request id, then setFragment adds the overlay and commits
 * this fragment into it. onCreateView then sizes the frame, registers an SDK view listener and
 * commits the child into frame_layout. The close button sits beside the frame, and the child
 * drives its image and visibility through callbacks. Teardown from the listener, the close or back
 * handling and the alert dialog pops the back stack, removes this fragment with its child, then
 * removes the overlay view.
 */
package com.fenvozo.stovesdk.fragment.layer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdk.manager.RequestManager;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.PopupUIInfo;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import org.json.JSONObject;

public class PopupLayerMainFragment extends Fragment {
    private static final String TAG = "PopupLayerMainFragment";

    /**
     * Read by getPopupFragment to pick the child and by setFragment's duplicate-overlay branch, so
     * it must be set before setFragment runs.
     */
    private JSONObject mParams;
    private FrameLayout mLayoutFrameLayout;
    private String mRequestId;
    private ImageButton mCloseButton;
    /**
     * Reused across events while one is pending; cleared when its confirm button is tapped, so the
     * next event builds a fresh dialog.
     */
    private AlertDialog mStoveAlertDialog = null;

    /**
     * Both kept as fields so the nested Volley callbacks in loadCloseButtonImage add the normal
     * and pressed states to the same drawable.
     */
    private ImageLoader mImageLoader;
    private StateListDrawable mCloseButtonStateListDrawable;

    /**
     * Overload without an arguments bundle; the popup and ads children then receive no arguments,
     * since getArguments() returns null.
     */
    public static void newInstance(Activity activity, String requestId, JSONObject params) {
        newInstance(activity, requestId, params, null);
    }

    /**
     * Order matters: params and request id are set before setFragment, whose else branch reads
     * both when an overlay already exists. The instance is not returned and is reachable
     * afterwards only through the activity's fragment manager. A null params throws
     * NullPointerException inside setParams, which calls params.toString().
     */
    public static void newInstance(Activity activity, String requestId, JSONObject params, Bundle bundle) {
        PopupLayerMainFragment popupLayerMainFragment = new PopupLayerMainFragment();
        popupLayerMainFragment.setArguments(bundle);
        popupLayerMainFragment.setParams(params);
        popupLayerMainFragment.setRequestId(requestId);
        popupLayerMainFragment.setFragment(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        StoveLogger.i(TAG, "PopupLayerMainFragment onCreateView");

        // initLayout must run here because drawLayout needs mLayoutFrameLayout and mCloseButton
        // resolved from this inflated view.
        View view = inflater.inflate(R.layout.popup_layer_main_fragment, container, false);
        initLayout(view);

        // Registered on the SDK singleton, so it replaces any earlier listener; each teardown path
        // sets it back to null so later events stop reaching a removed fragment.
        StoveSdk.getInstance().setViewListener(new StoveCoreInterface.StoveEventListener() {
            @Override
            public void notifyStoveEvent(int eventId, String eventMessage, int statusCode, boolean isFromHeartbeat) {
                // With the SDK alert-dialog flag off, the event result is forwarded at once and
                // the popup closed; with it on, forwarding and teardown wait for the dialog's
                // confirm button.
                if (!Stove.useStoveAlertDialog()) {
                    StoveNotifier.notifyEventResult(eventId, eventMessage, statusCode, isFromHeartbeat);
                    StoveSdk.getInstance().setViewListener(null);
                    Activity activity = getActivity();
                    // Skipping a finishing activity avoids running fragment transactions on it;
                    // the whole teardown shares one try, so an exception in an earlier step also
                    // skips the overlay removal.
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            FragmentManager fragmentManager = activity.getFragmentManager();
                            fragmentManager.popBackStack();
                            removeWithChild(fragmentManager);
                            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                            if (rootView != null) {
                                View contentView = rootView.findViewById(R.id.stove_content);
                                rootView.removeView(contentView);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    showStoveAlertDialog(eventId, eventMessage, statusCode, isFromHeartbeat);
                }
            }

            @Override
            public void closeView() {
                StoveSdk.getInstance().setViewListener(null);
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    try {
                        FragmentManager fragmentManager = activity.getFragmentManager();
                        fragmentManager.popBackStack();
                        removeWithChild(fragmentManager);
                        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                        if (rootView != null) {
                            View contentView = rootView.findViewById(R.id.stove_content);
                            rootView.removeView(contentView);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        try {

            Activity activity = this.getActivity();
            if (activity != null) {
                // Null for an unknown ui_num; in that case getPopupFragment has already removed
                // the overlay and reported the UI as closed, and nothing is committed here.
                final Fragment fragment = getPopupFragment(mParams);
                final FragmentManager fragmentManager = activity.getFragmentManager();
                if (fragment != null) {
                    // runOnUiThread runs the task at once when already on the UI thread, and
                    // commit() only schedules the transaction, so it executes after this method
                    // returns the view that contains frame_layout.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                // The child goes through the activity's fragment manager, not a
                                // child manager; removeWithChild and onBackKeyPressed later find
                                // it by the frame_layout id.
                                fragmentTransaction.replace(R.id.frame_layout, fragment, fragment.getClass().getName());
                                fragmentTransaction.commit();
                            } catch (Exception e) {
                                // Only the overlay view is removed on failure; this fragment stays
                                // registered in the fragment manager.
                                ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
                                if (rootView != null) {
                                    View contentView = rootView.findViewById(R.id.stove_content);
                                    rootView.removeView(contentView);
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            StoveLogger.w(TAG, e.getMessage(), e);
            // Same overlay removal as the inner catch, for failures raised while choosing the
            // child or getting the fragment manager.
            ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
            if (rootView != null) {
                View contentView = rootView.findViewById(R.id.stove_content);
                rootView.removeView(contentView);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StoveLogger.i(TAG, "PopupLayerMainFragment onViewCreated");
    }

    private void initLayout(View view) {
        mLayoutFrameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);

        mCloseButton = (ImageButton) view.findViewById(R.id.btnLayerClose);
        // Starts hidden: web view UIs (3, 6) show it right away, popup UIs wait for
        // setCloseButtonImage, and the ads UI waits for onAdsUrlReady.
        mCloseButton.setVisibility(View.INVISIBLE);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen close button shares the back-key handling, so each child type
                // closes the same way for both.
                onBackKeyPressed();
            }
        });

        drawLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Called only when the activity handles the configuration change itself; it re-sizes the
        // 16:9 frame and re-places the button for the new orientation.
        drawLayout();
    }

    private Fragment getPopupFragment(JSONObject params) {
        Fragment fragment = null;
        try {
            // optInt returns -1 when the key is missing or not numeric, and -1 falls to the
            // default branch.
            int uiId = params.optInt("ui_num", -1);
            switch (uiId) {
                // UIs 1, 8 and 9 share PopupLayerFragment, which gets this fragment's arguments
                // and reports close-button data back through the listener below.
                case 1:
                case 8:
                case 9:
                    fragment = new PopupLayerFragment();
                    if (getArguments() != null) {
                        fragment.setArguments(getArguments());
                    }

                    ((PopupLayerFragment) fragment).setUIID(uiId);
                    ((PopupLayerFragment) fragment).setOnCloseButtonImageListener(new PopupLayerFragment.OnCloseButtonImageListener() {
                        @Override
                        public void setCloseButtonImage(PopupUIInfo.CloseButtonData data, boolean isVisible) {
                            PopupLayerMainFragment.this.setCloseButtonImage(data, isVisible);
                        }
                    });
                    break;
                case 3:
                case 6:
                    // The web view child gets no arguments, and the close button is shown at once
                    // with the background set in the layout.
                    fragment = new WebViewLayerFragment();
                    ((WebViewLayerFragment) fragment).setUIID(uiId);
                    mCloseButton.setVisibility(View.VISIBLE);
                    break;
                case 24:
                    // The ads child gets the arguments; its close button is hidden and its
                    // URL-ready listener is attached after the switch.
                    fragment = new AdsPopupLayerFragment();
                    if (getArguments() != null) {
                        fragment.setArguments(getArguments());
                    }
                    ((AdsPopupLayerFragment) fragment).setUIID(uiId);

                    break;

                default:
                    // Unknown ui_num: the overlay is removed and, through finally, a closed-UI
                    // result with ui number 0 is always reported, even if removal throws. This
                    // fragment itself stays in the fragment manager.
                    try {
                        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
                        if (rootView != null) {
                            View contentView = rootView.findViewById(R.id.stove_content);
                            rootView.removeView(contentView);
                        }
                    } catch (Exception e) {
                        StoveLogger.w(TAG, e.getMessage(), e);
                    } finally {
                        StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 0, "Closed UI - " + 0, 0));
                    }

                    break;
            }
        } catch (Exception e) {
            // Catches a NullPointerException when mParams is null and returns null, so
            // onCreateView commits no child.
            StoveLogger.w(TAG, e.getMessage(), e);
        }

        if (fragment != null) {
            if (fragment instanceof AdsPopupLayerFragment) {
                // Hidden until the ads child signals its URL is ready, so the button cannot close
                // the popup before the ad content is set.
                setCloseButtonVisibility(false);
                ((AdsPopupLayerFragment)fragment).setOnAdsUrlReadyListener(new AdsPopupLayerFragment.OnAdsUrlReadyListener() {
                    @Override
                    public void onAdsUrlReady() {
                        setCloseButtonVisibility(true);
                    }
                });
            }
        }

        return fragment;
    }

    private void setFragment(Activity activity) {
        StoveLogger.i(TAG, "setFragment");

        // Allows one overlay per activity. If one already exists, this instance is never committed
        // and the launch is reported as closed with the requested ui_num.
        if (activity.findViewById(R.id.stove_content) == null) {
            FrameLayout layout = new FrameLayout(activity);
            layout.setId(R.id.stove_content);
            // A clickable overlay takes the touches, so views underneath it don't receive them
            // while the popup is open.
            layout.setClickable(true);
            layout.setBackgroundResource(R.color.C_33000000);

            ((ViewGroup) activity.getWindow().getDecorView().getRootView())
                    .addView(layout, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

            FragmentManager fragmentManager = activity.getFragmentManager();
            // Added to the back stack, so every teardown path pops the stack, removes this
            // fragment (with its child) and removes the overlay view, in that order.
            fragmentManager.beginTransaction().replace(R.id.stove_content, this)
                    .addToBackStack(null).commitAllowingStateLoss();
        } else {
            try {
                // getInt throws when "ui_num" is missing or not an int; the catch then logs it and
                // no closed-UI result is reported.
                int uiId = mParams.getInt("ui_num");
                StoveToast.showDevToast(getActivity(), "LaunchUI", 0, "Closed UI - " + uiId);
                StoveNotifier.notifyLaunchUI(new LaunchUIModel(mRequestId, 0, "Closed UI - " + uiId, uiId));
            } catch (Exception e) {
                StoveLogger.w(TAG, e.getMessage(), e);
            }
        }
    }

    public void setParams(JSONObject params) {
        // Logs the full params; params must not be null.
        StoveLogger.i(TAG, "setParams : " + params.toString());
        mParams = params;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    /**
     * Uses getActivity(), so it is valid only while the fragment is attached; initLayout and
     * onConfigurationChanged are its callers.
     */
    private void drawLayout() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Filling the metrics from the default display gives the display size in pixels for the
        // current orientation.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int currentDisplayWidth = dm.widthPixels;
        int currentDisplayHeight = dm.heightPixels;
        StoveLogger.i(TAG, "## currentDisplayWidth : " + currentDisplayWidth + "  currentDisplayHeight : " + currentDisplayHeight);
        StoveLogger.i(TAG, "## density : " + dm.density);

        // The long side is inset by 0.084375 of its length at each end and the short side by
        // 0.08333333 at each end. Then the larger 16:9 box (0.5625 is 9/16, 1.77777778 is 16/9)
        // that fits inside both is kept.
        int scaledWidth = 0;
        int scaledHeight = 0;

        if (currentDisplayHeight > currentDisplayWidth) { // 포트레이트
            // Example for 1080x1920 portrait: height 1920-324=1596, fittedWidth
            // (int)(1596*0.5625)=897, scaledWidth 1080-179=901. Since 897<901, the width becomes
            // 897, giving 897x1596. On a taller screen the width stays and the height is fitted.
            scaledHeight = currentDisplayHeight - (int) ((currentDisplayHeight * 0.084375f) * 2);
            int fittedWidth = (int) (scaledHeight * 0.56250f);
            scaledWidth = currentDisplayWidth - (int) ((currentDisplayWidth * 0.08333333f) * 2);
            if (fittedWidth < scaledWidth) {
                scaledWidth = fittedWidth;
            } else {
                // Example for 1080x2400 portrait: scaledWidth is 901, the fitted width from the
                // height exceeds it, so the height becomes (int)(901*1.77777778)=1601, giving
                // 901x1601.
                scaledHeight = (int) (scaledWidth * 1.77777778f);
            }
        } else { // 랜드스케이프
            // Example for 1920x1080 landscape: width 1596, fittedHeight 897, scaledHeight 901.
            // Since 897<901, the height becomes 897, giving 1596x897. On a wider screen the height
            // stays and the width is fitted.
            scaledWidth = currentDisplayWidth - (int) ((currentDisplayWidth * 0.084375f) * 2);
            int fittedHeight = (int) (scaledWidth * 0.56250f);
            scaledHeight = currentDisplayHeight - (int) ((currentDisplayHeight * 0.08333333f) * 2);
            if (fittedHeight < scaledHeight) {
                scaledHeight = fittedHeight;
            } else {
                scaledWidth = (int) (scaledHeight * 1.77777778f);
            }
        }
        StoveLogger.i(TAG, "## scaledWidth : " + scaledWidth + "  scaledHeight : " + scaledHeight);

        // The cast requires frame_layout's parent in popup_layer_main_fragment to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mLayoutFrameLayout.getLayoutParams();
        params1.width = scaledWidth;
        params1.height = scaledHeight;
        mLayoutFrameLayout.setLayoutParams(params1);
        mLayoutFrameLayout.invalidate();

        // Fresh params on every call, so the portrait rules and the landscape rules never stay
        // together after a rotation.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button is 26dp square, so 26dp is 78px at density 3.0, with a 10dp gap from the
        // frame.
        params2.width = (int) StoveUtils.convertDpToPixel(getActivity(), 26);
        params2.height = (int) StoveUtils.convertDpToPixel(getActivity(), 26);

        if (currentDisplayHeight > currentDisplayWidth) { // 포트레이트
            params2.leftMargin = 0;
            params2.bottomMargin = (int) StoveUtils.convertDpToPixel(getActivity(), 10);

            // Portrait puts the button above the frame, flush with its right edge; landscape puts
            // it right of the frame, flush with its top.
            params2.addRule(RelativeLayout.ABOVE, R.id.frame_layout);
            params2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.frame_layout);
        } else { // 랜드스케이프
            params2.bottomMargin = 0;
            params2.leftMargin = (int) StoveUtils.convertDpToPixel(getActivity(), 10);

            params2.addRule(RelativeLayout.RIGHT_OF, R.id.frame_layout);
            params2.addRule(RelativeLayout.ALIGN_TOP, R.id.frame_layout);
        }
        mCloseButton.setLayoutParams(params2);
    }

    /**
     * Used by the ads child's URL-ready callback; hiding uses INVISIBLE, so the button keeps its
     * place in the layout.
     */
    public void setCloseButtonVisibility(boolean isVisible) {
        mCloseButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void onBackKeyPressed() {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        // The child committed by onCreateView is found by the container id, which works because it
        // was added through this same fragment manager.
        Fragment fragment = fragmentManager.findFragmentById(R.id.frame_layout);

        // Only the web view case tears the popup down here, after passing the request id to the
        // child. The other two types only receive the call.
        if (fragment instanceof WebViewLayerFragment) {
            ((WebViewLayerFragment) fragment).onBackKeyPressed(mRequestId);
            fragmentManager.popBackStack();
            removeWithChild(fragmentManager);
            ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
            if (rootView != null) {
                View contentView = rootView.findViewById(R.id.stove_content);
                rootView.removeView(contentView);
            }
        } else if (fragment instanceof AdsPopupLayerFragment) {
            ((AdsPopupLayerFragment) fragment).onBackKeyPressed();
        } else if (fragment instanceof PopupLayerFragment) {
            ((PopupLayerFragment) fragment).onBackKeyPressed();
        }
    }

    /** Removes this fragment and the child that it put into frame_layout through the same fragment manager. */
    private void removeWithChild(FragmentManager fragmentManager) {
        // Both removals go in one transaction; a missing child is skipped, and this fragment is
        // removed either way.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment child = fragmentManager.findFragmentById(R.id.frame_layout);
        if (child != null) {
            fragmentTransaction.remove(child);
        }
        fragmentTransaction.remove(this).commit();
    }

    private void showStoveAlertDialog(final int eventId, final String eventMessage, final boolean isFromHeartbeat) {
        // Forwards -1 as the status code.
        showStoveAlertDialog(eventId, eventMessage, -1, isFromHeartbeat);
    }

    private void showStoveAlertDialog(final int eventId, final String eventMessage, final int statusCode, final boolean isFromHeartbeat) {
        // If a dialog is still showing, its message and confirm action are replaced and show() is
        // skipped, so confirming forwards only the latest event's values.
        if (mStoveAlertDialog == null) {
            mStoveAlertDialog = new AlertDialog.Builder(getActivity())
                    .create();
        }

        mStoveAlertDialog.setMessage(eventMessage);
        // Not cancelable, so the confirm button is the only way to forward the result and close
        // the popup.
        mStoveAlertDialog.setCancelable(false);

        mStoveAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.passwordreset_alert_notice_changepassword_button_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared before teardown so a later event creates a new dialog rather than
                // reusing this dismissed one.
                mStoveAlertDialog = null;
                // Then the same order as the other paths: forward the result, drop the listener,
                // pop, remove the fragments, remove the overlay.
                StoveNotifier.notifyEventResult(eventId, eventMessage, statusCode, isFromHeartbeat);
                StoveSdk.getInstance().setViewListener(null);
                dialog.dismiss();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.popBackStack();
                removeWithChild(fragmentManager);
                ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
                if (rootView != null) {
                    View contentView = rootView.findViewById(R.id.stove_content);
                    rootView.removeView(contentView);
                }
            }
        });

        if (!mStoveAlertDialog.isShowing()) {
            mStoveAlertDialog.show();
        }
    }

    private void setCloseButtonImage(PopupUIInfo.CloseButtonData closeButtonData, boolean isVisible) {
        // Hidden first. It stays hidden when isVisible is false and also while remote images load;
        // invalid data falls back to the type1 selector.
        mCloseButton.setVisibility(View.INVISIBLE);

        if (isVisible) {
            if (isValidData(closeButtonData)) {
                int type = closeButtonData.getType();
                // Type 0 means remote normal and pressed images; any other type picks a bundled
                // selector.
                if (type == 0) {
                    loadCloseButtonImage(closeButtonData);
                } else {
                    setCloseButtonTemplate(type);
                }
            } else {
                mCloseButton.setVisibility(View.VISIBLE);
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_layer_popup_close_type1));
            }
        }
    }

    private void setCloseButtonTemplate(int type) {
        mCloseButton.setVisibility(View.VISIBLE);
        // Types 1 to 6 map to bundled selectors, and any other value uses type1.
        switch (type) {
            case 1:
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_layer_popup_close_type1));
                break;
            case 2:
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_layer_popup_close_type2));
                break;
            case 3:
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_layer_popup_close_type3));
                break;
            case 4:
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_layer_popup_close_type4));
                break;
            case 5:
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_layer_popup_close_type5));
                break;
            case 6:
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_layer_popup_close_type6));
                break;
            default:
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_layer_popup_close_type1));
                break;
        }
    }

    private void loadCloseButtonImage(final PopupUIInfo.CloseButtonData closeButtonData) {
        // The normal image is requested first, and the pressed one only after a normal bitmap
        // arrives; the button stays hidden until both are in place or an error shows the fallback.
        mImageLoader = RequestManager.getInstance(getActivity()).getImageLoader();
        mCloseButtonStateListDrawable = new StateListDrawable();

        final String normalUrl = closeButtonData.getNormal().getFile_url();
        final String pressedUrl = closeButtonData.getPressed().getFile_url();

        // Uses the same 100x100 limit as the get() calls below, so it checks the same cache
        // entries.
        StoveLogger.i(TAG, "isCached normal : " + mImageLoader.isCached(normalUrl, 100, 100) + "  pressed : " + mImageLoader.isCached(pressedUrl, 100, 100));

        mImageLoader.get(normalUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                StoveLogger.i(TAG, "normal ImageLoader onResponse : " + response.getRequestUrl());
                // Volley's ImageLoader may first answer with a null bitmap when the image is not
                // cached, then call again with the bitmap; the null check skips that first answer.
                if (response.getBitmap() != null) {
                    BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), response.getBitmap());
                    // The negated attribute matches only while not pressed, so the normal and
                    // pressed entries never both match.
                    mCloseButtonStateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                    mImageLoader.get(pressedUrl, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            StoveLogger.i(TAG, "pressed ImageLoader onResponse : " + response.getRequestUrl());
                            if (response.getBitmap() != null) {
                                BitmapDrawable pressDrawable = new BitmapDrawable(getResources(), response.getBitmap());
                                mCloseButtonStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
                                // Set only once both states are in the drawable, so the button
                                // never shows with a single state.
                                mCloseButton.setBackground(mCloseButtonStateListDrawable);
                                mCloseButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            StoveLogger.w(TAG, "Pressed ImageLoader onErrorResponse : " + error.getLocalizedMessage());
                            // Either failure shows the bundled web view close selector, so the
                            // popup can still be closed.
                            mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_webview_close));
                            mCloseButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                StoveLogger.w(TAG, "Normal ImageLoader onErrorResponse : " + error.getLocalizedMessage());
                mCloseButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_webview_close));
                mCloseButton.setVisibility(View.VISIBLE);
            }
        }, 100, 100);
    }

    /**
     * Null data is invalid. Type 0 also needs both button infos and both URLs not flagged by
     * StoveUtils.isNull. Any non-zero type counts as valid, and setCloseButtonTemplate handles
     * unknown values.
     */
    private boolean isValidData(PopupUIInfo.CloseButtonData closeButtonData) {
        boolean isValid = true;
        if (closeButtonData == null) {
            isValid = false;
        } else {
            int type = closeButtonData.getType();
            if (type == 0) {
                PopupUIInfo.ButtonInfo normal = closeButtonData.getNormal();
                PopupUIInfo.ButtonInfo pressed = closeButtonData.getPressed();
                if (normal == null || pressed == null) {
                    isValid = false;
                } else {
                    String normalUrl = normal.getFile_url();
                    String pressedUrl = pressed.getFile_url();

                    if (StoveUtils.isNull(normalUrl) || StoveUtils.isNull(pressedUrl)) {
                        isValid = false;
                    }
                }
            }
        }

        return isValid;
    }

}
