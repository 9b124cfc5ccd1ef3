/*
 * Shows the current IM user's message sessions from the local message table, with a system-notice
 * entry as the list's header row. loadMessages builds the adapter and header on first use and
 * refreshes the list afterwards. The header's text and unread badge come from the request sent by
 * loadStatisticNotice, whose reply arrives through onSuccess or onFailure. Both loads run on
 * resume and on pull-to-refresh. Tapping the header opens the system news screen, and tapping a
 * session opens a chat built from that session's message.
 */
package com.torridex.ddop_buyer.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.SystemNewsActivity;
import com.torridex.ddop_buyer.adapter.GoodsMessageAdapter;
import com.torridex.ddop_buyer.base.BaseFragment;
import com.torridex.ddop_buyer.http.BaseApi;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.SessionBean;
import com.torridex.ddop_buyer.im.dao.tablescontrol.MessageTableControl;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsMessageFragment extends BaseFragment implements HttpListener{

    @Bind(R.id.im_dingdong_goodsmsg_frag_listview)
    ListView listView ;
    @Bind(R.id.emptyView)
    TextView emptyView;
    @Bind(R.id.im_dingdong_goodsmsg_ptrlayout)
    PtrClassicFrameLayout ptrLayout;
    /**
     * Replaced on every loadMessages call; the item click listener reads it at click time, so
     * clicks index the latest query result.
     */
    List<SessionBean> sessions;
    /**
     * Stays null until the first loadMessages call, which uses that null to decide whether to
     * create the adapter and the header.
     */
    GoodsMessageAdapter adapter;
    /**
     * Created in initSystemNoticeHeader; showSystemNotice dereferences it, so the first
     * loadMessages must run before any notice update.
     */
    View systemNoticeView;
    MessageTableControl messageTable = new MessageTableControl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,view);
        getTitleHeaderBar().setVisibility(View.GONE);
        // setup runs loadMessages, which creates systemNoticeView, so it has to come before
        // showSystemNotice(null) fills the header with its defaults.
        setup();
        showSystemNotice(null);
        return view;
    }

    private void bindPullListeners() {
        // A pull reloads local sessions and sends the notice request; refreshComplete is called
        // right away and again when the request answers.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages();
                loadStatisticNotice();
                ptrLayout.refreshComplete();
            }
        });
        ptrLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
              // With fewer than six sessions, for example four, removeLoadMoreView(true) is
              // called; with six or more, load-more is completed with false and the view removed
              // with false. No further sessions are fetched here.
              if (sessions.size()<6){
                  ptrLayout.removeLoadMoreView(true);
              }
                else {
                  ptrLayout.loadMoreComplete(false);
                  ptrLayout.removeLoadMoreView(false);
              }
            }
        });
    }

    private void setup() {
        bindPullListeners();
        loadMessages();
    }

    /**
     * No presenter is used by this screen.
     */
    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.goods_message_fragment_layout, null);
    }

    /**
     * These view-state hooks are left empty; only showError reacts.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        // Shows the message and ends any running pull-to-refresh.
        showToast(message);
        ptrLayout.refreshComplete();
    }

    @Override
    public void onClick(View v) {

    }

    public void loadMessages(){
        // The SQL text comes from a string resource, with the current IM user filled in by
        // String.format.
        String sqlStr = String.format(getString(R.string.select_immessage_allUnReadOrderByGoodNo), IMClient.getInstance().currentUser);
        sessions = messageTable.selectSessions(sqlStr,true);
        // The empty view is hidden once any session exists; nothing here shows it again if the
        // list later empties.
        if(sessions!=null && sessions.size()>0){
            emptyView.setVisibility(View.GONE);
        }
        // First call only: the header is added before setAdapter, and load-more is enabled and its
        // view removed at once; later calls hand the new list to the adapter.
        if(adapter == null) {
            adapter = new GoodsMessageAdapter(getActivity(), sessions);
            initSystemNoticeHeader();
            listView.setAdapter(adapter);
            ptrLayout.setLoadMoreEnable(true);
            ptrLayout.removeLoadMoreView(true);
        }else{
            adapter.updateView(sessions);
        }
        // The listener is replaced on each call; any exception while building or starting the chat
        // intent is caught and dropped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sessions != null) {
                    try {
                        // position - 1 skips the system notice header
                        Intent intent = IMIntentUtils.createChatIntent(
                                IMIntentUtils.buildResendMessage(sessions.get(position - 1).messageBean), getActivity());
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        // The list and the header are both reloaded every time the fragment resumes.
        super.onResume();
        loadMessages();
        loadStatisticNotice();
    }

    /**
     * The body is empty and super is not called, so the superclass's menu-visibility handling
     * never runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }



    @Override
    public void onSuccess(String tag, String result, int code) {
        // The reply is JSON with code, errorMessage and data; only code "000" with non-empty data
        // updates the header, e.g. {"code":"001","errorMessage":"x"} just toasts x. Parse errors
        // are printed, and refreshComplete runs in every case.
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject jsObject = new JSONObject(result);
                String status = jsObject.optString("code");
                String tip = jsObject.optString("errorMessage");
                String data = jsObject.optString("data");
                if("000".equals(status)&&!TextUtils.isEmpty(data)){
                    showSystemNotice(new JSONObject(data));
                }else{
                    showToast(tip);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
            ptrLayout.refreshComplete();
    }

    @Override
    public void onFailure(String tag, String result, int code) {
        // A failed request leaves the header unchanged and only ends the refresh.
        ptrLayout.refreshComplete();
    }

    /**
     * 更新系统消息未读数的显示（区分消息数和点）
     */
    public void updateUnreadBadge(int count, TextView tv_unread_count, View iv_hintdot) {
        // Counts up to 99 appear as digits, e.g. 42 shows "42"; anything above, e.g. 120, hides
        // the number and shows the dot instead. showSystemNotice calls this only with positive
        // totals.
        if (count <= 99) {
            tv_unread_count.setText(count + "");
            iv_hintdot.setVisibility(View.GONE);
            tv_unread_count.setVisibility(View.VISIBLE);
        } else {
            tv_unread_count.setVisibility(View.GONE);
            iv_hintdot.setVisibility(View.VISIBLE);
            tv_unread_count.setText("");
        }


    }


    /**
     * Resets the title and placeholder text first, then overlays server values. All three keys are
     * read before anything is set, so if any is missing the JSONException leaves the defaults and
     * the previous badge state as they were.
     */
    private void showSystemNotice(JSONObject jsonObject) {
        TextView nametiltleView = (TextView) systemNoticeView.findViewById(R.id.tv_name);
        TextView infoContent = (TextView) systemNoticeView.findViewById(R.id.message_title);
        TextView tv_unread_count = (TextView) systemNoticeView.findViewById(R.id.tv_messge_count);
        View iv_hintdot = systemNoticeView.findViewById(R.id.iv_hintdot);
        nametiltleView.setText(getResources().getString(R.string.system_notice));
        infoContent.setText("暂无信息");
        if (jsonObject != null) {
            try {
                String totalCount = jsonObject.getString("totalCount");
                String infoTitle = jsonObject.getString("infoTitle");
                String infoContentS = jsonObject.getString("infoContent");
                if (!TextUtils.isEmpty(infoTitle)) {
                    // Title and content are joined with a comma, e.g. "Sale,Starts today"; an
                    // empty title keeps the placeholder even if content exists.
                    infoContent.setText(infoTitle + "," + infoContentS);
                }
                if (!TextUtils.isEmpty(totalCount)) {
                    int parseInt = Integer.parseInt(totalCount);
                    // A positive total sends one broadcast and shows the badge; zero or less sends
                    // the other broadcast and hides both count and dot. An empty totalCount
                    // changes neither.
                    if (parseInt > 0) {
                        context.sendBroadcast(new Intent("com.action.zjsj.xb.systemnotice_hasunread"));
                        updateUnreadBadge(parseInt, tv_unread_count,iv_hintdot);
                    } else {
                        context.sendBroadcast(new Intent("com.action.zjsj.xb.systemnotice_emunread"));
                        tv_unread_count.setVisibility(View.GONE);
                        iv_hintdot.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
            }
        }

    }

    /**
     * 初始化系统通知入口的view
     */
    private void initSystemNoticeHeader() {
        // Inflated with no parent; a click opens SystemNewsActivity from the stored activity
        // context.
        systemNoticeView = View.inflate(context, R.layout.im_dingdong_systemnew, null);
        systemNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看系统消息
                Intent intent = new Intent(context, SystemNewsActivity.class);
                context.startActivity(intent);
            }
        });
        listView.addHeaderView(systemNoticeView);
    }

    /**
     * Sends a request carrying only the token through HttpManager with this fragment as listener,
     * so the reply lands in onSuccess or onFailure.
     */
    final void loadStatisticNotice(){
        ZJSJRequestParams params = new ZJSJRequestParams();
        params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
        GetStatisticNotice httpApi = new GetStatisticNotice(params,this);
        HttpManager.getInstance().send(httpApi);
    }

    /**
     * Adds only a fixed endpoint to BaseApi; the parameters, the listener and TAG are passed
     * straight to the superclass.
     */
    class GetStatisticNotice extends BaseApi {
        private static final String TAG = "GetStatisticNotice";
        public GetStatisticNotice(RequestParams params, HttpListener listener) {
            super(params, listener, TAG);
        }

        @Override
        public String getUrl() {
            return "https://portal.buyer-app.example/api/xb/notice/getStationTopByXb";
        }
    }

}
