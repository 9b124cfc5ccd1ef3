/*
 * Runs a chat screen on top of an IChatPresent presenter. onCreate reads the inquiry list and the
 * JSON chat description from the launching intent and hands the JSON to the presenter. It then
 * builds the message list, pull-to-refresh and keyboard bar, and registers a broadcast receiver;
 * each step relies on views or components set up by an earlier one. The presenter returns message
 * batches through showMessages, which creates the adapter on the first non-empty batch and
 * afterwards prepends or appends later batches. Pulling down, resuming and message broadcasts ask
 * the presenter for data, while the keyboard bar and image selection send through it.
 */
package com.torridex.ddop_buyer.activity.im;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.im.components.HintViewForOrderMsg;
import com.torridex.ddop_buyer.activity.im.components.ImageSlectedComponents;
import com.torridex.ddop_buyer.activity.im.components.OrderChatInflateCompoents;
import com.torridex.ddop_buyer.activity.im.components.ResizeKeyboardChatComponents;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMDataExchangeUtils;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.mvp.presenter.impresenter.ChatPresentImpl;
import com.torridex.ddop_buyer.mvp.presenter.impresenter.IChatPresent;
import com.torridex.ddop_buyer.mvp.view.imview.IChatView;
import com.torridex.ddop_buyer.utils.LoadingDialogUtils;
import com.torridex.ddop_buyer.utils.NetWorkUtil;
import com.torridex.ddop_buyer.utils.UIUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;
import com.torridex.ddop_buyer.widget.PauseOnScrollListener;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrClassicFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrDefaultHandler;
import com.torridex.ddop_buyer.widget.pulltorefresh.PtrFrameLayout;
import com.torridex.ddop_buyer.widget.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements
        ImageSlectedComponents.OnImgSelectedListener, IChatView {


    /**
     * Intent extra that holds the chat description as a JSON string; parseExtraData closes the
     * screen if the string does not parse.
     */
    public static final String EXTRA_NEED_DATA = "extra_needdata";
    @Bind(R.id.im_chat_activity_products_menu_vs)  ViewStub         productsMenuStub;
    @Bind(R.id.im_chat_activity_products_orderinchat_vs)
    ViewStub         orderInChatStub;
    @Bind(R.id.rcv)  RecyclerView              chatList;
    @Bind(R.id.test_list_view_frame)
    PtrClassicFrameLayout refreshLayout;
    BroadcastReceiver                msgReceiver;
    ResizeKeyboardChatComponents        keyboardComponents;
    @Bind(R.id.im_chat_bottombar)
    View itemToolsView;
    /**
     * The same list object as the first non-empty batch from the presenter; later batches are
     * merged into it in place.
     */
    List<TableMessageBean>            messages;
    /**
     * Wraps chatAdapter and stays null until the first non-empty batch arrives.
     */
    RecyclerAdapterWithHF             adapter;
    IMChatAdapter                     chatAdapter = new IMChatAdapter(this);
    private OrderChatInflateCompoents orderInChatComponent;
    private List<InquireInfo>         inquires;
    private Dialog                    loadingDialog;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so that it is not left open while the screen is in the
        // background.
        keyboardComponents.hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WindowUtils.needsAdjust()) {
            WindowUtils.adjustWindow(this);
        }
        // adapter exists only after the first non-empty batch, so resuming refreshes only a chat
        // that is already showing. The first load goes through setChatInfo in parseExtraData.
        if (adapter != null) {
            ((IChatPresent) presenter).refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the image-selection component inside the keyboard bar, whatever its
        // request code.
        keyboardComponents.imageSelectedComponents.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * On each incoming-message broadcast the presenter loads more messages, and an order menu
     * already on screen switches to sample-only mode.
     */
    class MyMsgReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((IChatPresent) presenter).loadMore();
            if (orderInChatComponent != null) {
                orderInChatComponent.setSampleOnly(true);
            }
        }
    }

    private void initRecyclerView() {
        chatList.setLayoutManager(new LinearLayoutManager(this));
        final PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true);
        chatList.addOnScrollListener(listener);
    }

    private void initKeyboard() {
        keyboardComponents.setListeners(new ResizeKeyboardChatComponents.KeyBoardBarViewListener() {
            @Override
            public void onHeightChanged(int w, int h) {
                if (adapter != null) {
                    chatList.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the scroll runs after the list has laid out at its new
                            // height, which keeps the newest message in view.
                            chatList.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    });
                }
            }

            @Override
            public void onSend(EditText editText, String content) {
                // The network check comes first, so offline input stays in the field. Text that is
                // blank after trimming is also dropped without clearing the field.
                if (!NetWorkUtil.isNetworkAvailable()) {
                    showShortToast(getString(R.string.please_check_net));
                } else {
                    content = content.trim();
                    if (!TextUtils.isEmpty(content)) {
                        ((IChatPresent) presenter).sendText(content,
                                ((IChatPresent) presenter).getCurrentMessage());
                        // Cleared only after the presenter has been handed the text.
                        editText.setText("");
                    }
                }
            }
        }, this);
    }

    /**
     * Overridable factory used by createPresenter; the casts to IChatPresent throughout the class
     * rely on the presenter being one.
     */
    protected IChatPresent buildPresenter() {

        return new ChatPresentImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat);
        ButterKnife.bind(this);
        // Order matters: initViews creates keyboardComponents, which initKeyboard then configures,
        // and inquires must be loaded before initViews shows them.
        boolean hasInquires = loadInquires();
        parseExtraData();
        initViews(hasInquires);
        initKeyboard();
        registerMsgReceiver();
    }

    private boolean loadInquires() {
        boolean hasInquires;
        // A missing extra means no inquiries, but a present empty list still counts as having
        // them, so the products menu is shown with no entries. Entries of other Parcelable types
        // are dropped; for example, three entries of which two are InquireInfo give a list of two.
        List<Parcelable> infos = getIntent().getParcelableArrayListExtra("inquire");
        if (infos != null) {
            List<InquireInfo> sampleInfos = new ArrayList<>();
            for (Parcelable parcelable : infos) {
                if (parcelable instanceof InquireInfo) {
                    sampleInfos.add((InquireInfo) parcelable);
                }
            }
            inquires = sampleInfos;
            hasInquires = true;
        } else {
            hasInquires = false;
        }
        return hasInquires;
    }

    private void parseExtraData() {
        String jsonStr = getIntent().getStringExtra(EXTRA_NEED_DATA);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A merchant name also requires an integer sessionType. If either value is missing or
            // malformed, the JSONException path closes the screen.
            if (jsonObject.has("merchantName")) {
                setTitle2(IMDataExchangeUtils.stripBeforeUnderscore(jsonObject.getString
                        ("merchantName"), jsonObject.getInt("sessionType")));
            } else {
                setTitle2(getString(R.string.service));
            }

            ((IChatPresent) presenter).setChatInfo(jsonObject);
        } catch (JSONException e) {
            // On this path the presenter never receives chat info, and the activity finishes
            // instead.
            finish();
        }
    }

    private void registerMsgReceiver() {
        msgReceiver = new MyMsgReciver();
        IntentFilter filter = new IntentFilter();
        // Only this action triggers MyMsgReciver, and the receiver stays registered until
        // onDestroy.
        filter.addAction("com.action.zjsj.xb.msgcoming");
        registerReceiver(msgReceiver, filter);
    }

    private void unregisterMsgReceiver() {
        unregisterReceiver(msgReceiver);
    }


    private void initViews(boolean hasInquires) {
        initRecyclerView();
        initKeyboardComponents();
        showInquiresIfPresent(hasInquires);
        initRightButton();
        // Touching the list hides the keyboard; returning false leaves the event to the list, so
        // it still scrolls.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardComponents.hideKeyboard();
                return false;
            }
        });
    }

    private void initKeyboardComponents() {
        keyboardComponents = new ResizeKeyboardChatComponents(this, itemToolsView);
        // Pulling down asks the presenter to refresh, and the layout's last-update time is tracked
        // against this activity.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((IChatPresent) presenter).refresh();
            }
        });
    }

    private void showInquiresIfPresent(boolean hasInquires) {
        if (hasInquires) {
            showInquiries(inquires);
        }
    }

    private void initRightButton() {
        // The history button opens the order records for the merchant that the presenter currently
        // holds.
        findTitleHeaderBar().setCustomizedRightView(R.mipmap.history);
        findTitleHeaderBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String merchantNo = ((IChatPresent) presenter).getMerchantNo();
                Intent intent = new Intent(ChatActivity.this, OrderRecordActivity.class);
                intent.putExtra("merchantNo", merchantNo);
                intent.putExtra("merchantName", ((IChatPresent) presenter).getChatInfo("merchantName"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, so nothing may touch them after this line.
        ButterKnife.unbind(this);
        unregisterMsgReceiver();
    }

    @Override
    public void showInquiries(List<InquireInfo> inquireInfos) {
        chatList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.DIMEN_100_0PX));

        // A ViewStub can be inflated only once, so this method may run at most once per activity.
        // A second call would fail, because the stub has already left the layout.
        View inflate = productsMenuStub.inflate();
        orderInChatComponent = new OrderChatInflateCompoents(inflate, this);
        orderInChatComponent.setVisibility(View.VISIBLE);
        orderInChatComponent.setInquireInfos(inquireInfos);
    }

    public int getMessageCount() {
        return (messages == null || messages.size() == 0) ? 0 : messages.size();
    }

    @Override
    public void showMessages(List<TableMessageBean> messages, boolean isMore) {
        // A null or empty batch only ends the loading states, so the adapter can stay null across
        // several such batches.
        if (messages != null && messages.size() != 0) {
            boolean prepended = false;
            if (adapter == null) {
                this.messages = messages;
                chatAdapter.setMessages(this.messages);
                adapter = new RecyclerAdapterWithHF(chatAdapter);
                chatList.setAdapter(adapter);
                // The newest message of the first batch decides whether an order hint card is
                // shown.
                TableMessageBean messageBean = this.messages.get(this.messages.size() - 1);

                String contentType = ((IChatPresent) presenter).getChatInfo("messageType");
                // A hint card needs non-empty inquiries and a goods picture on that message.
                // messageType 5 and messageType 2 each pick their own stub layout, and any other
                // value shows no card.
                if (inquires != null && inquires.size() > 0 &&
                        !TextUtils.isEmpty(messageBean.goodPic)) {
                    if (!TextUtils.isEmpty(contentType) && Integer.parseInt(contentType) == 5) {
                        orderInChatStub.setLayoutResource(R.layout
                                .im_chat_hintmsgfromorderlist);
                        HintViewForOrderMsg
                                hintViewForOrderMsg = new HintViewForOrderMsg(this,
                                orderInChatStub);
                        hintViewForOrderMsg.bindMessage(messageBean);
                    } else if (!TextUtils.isEmpty(contentType) && Integer.parseInt
                            (contentType) == 2) {
                        orderInChatStub.setLayoutResource(R.layout
                                .im_layout_hintorderdital);
                        new HintViewForOrderMsg(this, orderInChatStub).bindMessage
                                (messageBean);

                    }
                }
            } else {
                // If the batch's first message matches the last one shown, the batch counts as
                // already shown. The method returns early, which also skips finishLoading.
                if (null != messages && messages.size() > 0 && this.messages.size() > 0) {
                    TableMessageBean tableMessageBean = messages.get(0);
                    TableMessageBean tableMessageBean1 = this.messages.get(this.messages.size() -
                            1);
                    // Compare by sid when both have one, otherwise by timestamp
                    if (null != tableMessageBean.sid && null != tableMessageBean1.sid
                            ? tableMessageBean.sid.equals(tableMessageBean1.sid)
                            : tableMessageBean.dateTime == tableMessageBean1.dateTime) {
                        return;
                    }
                }

                // isMore batches go in front of the shown messages and leave the scroll position
                // alone. Other batches are appended and scroll the list to the newest message.
                if (isMore) {
                    this.messages.addAll(0, messages);
                    chatAdapter.notifyItemRangeInserted(0, messages.size());
                    prepended = true;
                } else {
                    this.messages.addAll(messages);
                    // The insert position is the old size: with 10 messages shown, a batch of 3
                    // gives size 13 and notifies positions 10 to 12.
                    chatAdapter.notifyItemRangeInserted(this
                                    .messages.size() - messages.size(),
                            messages.size());
                }
            }
            finishLoading();

            if (!prepended) {
                scrollToBottom();
            }
        } else {
            finishLoading();
        }
    }

    private void scrollToBottom() {
        chatList.post(new Runnable() {
            @Override
            public void run() {
                // Relies on adapter being set, which holds because only showMessages calls this,
                // and only after the adapter exists.
                chatList.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Passes the selected image string and the presenter's current message to sendImage, the same
     * way text sends pass the current message.
     */
    @Override
    public void onImageSelected(String s) {
        ((IChatPresent) presenter).sendImage(s, ((IChatPresent) presenter).getCurrentMessage());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showLoading() {
        try {
            // Creates a new dialog on each call, and the field keeps only the latest one, which
            // hideLoading and finishLoading dismiss.
            loadingDialog = LoadingDialogUtils.createLoadingDialog(getContext(),
                    null);
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(loadingDialog);
    }

    /**
     * Ends all three loading indicators at once: the dialog, the pull-to-refresh state and the
     * load-more state.
     */
    public void finishLoading() {
        UIUtils.dismissDialog(loadingDialog);
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete(true);

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        showShortToast(message);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
