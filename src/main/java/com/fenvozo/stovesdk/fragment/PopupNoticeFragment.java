package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;

import java.util.ArrayList;

/**
 * The notice popup launch UI, from the activity extras: "isManual" "true" shows the page
 * "noticeUrl" (UI 9), else each notice of "notice_list" in turn (UI 8). close(false) ("don't show
 * today") keeps the shown notice hidden for the day, close(true) (close, back) only closes it; after
 * the last one it reports its own close ("Closed UI - n") and closes the activity.
 */
public class PopupNoticeFragment extends StoveScreenFragment {

    private ArrayList<NoticeListInfo> notices = new ArrayList<>();
    private int index;

    @Override
    protected void onScreen() {
        if (isManual()) {
            loadWeb(getActivity().getIntent().getStringExtra("noticeUrl"));
        } else {
            ArrayList<NoticeListInfo> list = getActivity().getIntent().getParcelableArrayListExtra("notice_list");
            if (list != null) notices = list;
            if (index < notices.size()) {
                loadWeb(notices.get(index).getNotice_url());
            }
            button(R.id.stove_screen_ok, getString(R.string.stove_popup_notice_hide_today), () -> close(false));
        }
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), () -> close(true));
    }

    private boolean isManual() {
        return "true".equalsIgnoreCase(getActivity().getIntent().getStringExtra("isManual"));
    }

    public void close(boolean ignoredState) {
        if (!isManual() && index < notices.size()) {
            if (!ignoredState) {
                StoveShare.setPopupNoticeTime(getActivity(), notices.get(index).getNotice_seq(), 1);
            }
            if (++index < notices.size()) {
                loadWeb(notices.get(index).getNotice_url());
                return;
            }
        }
        int uiNum = isManual() ? 9 : 8;
        StoveNotifier.notifyLaunchUI(new LaunchUIModel(getRequestId(), 0, "Closed UI - " + uiNum, uiNum));
        finish();
    }
}
