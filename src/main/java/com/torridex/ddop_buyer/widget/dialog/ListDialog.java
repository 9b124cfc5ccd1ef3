/*
 * A single-choice dialog over ItemCheckBean items, with a title, a confirm view and a close view.
 * onCreateView builds a DialogAdapter over the same list in a vertical RecyclerView with dividers,
 * and the adapter tracks the choice in the beans and in selectedPosition. On confirm the dialog
 * reports that position to CallBackInterface, or shows a prompt toast when nothing is chosen, and
 * dismisses in both cases. setTitleText only stores the title, which onBindView applies.
 */
package com.torridex.ddop_buyer.widget.dialog;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.domain.ItemCheckBean;
import com.torridex.ddop_buyer.widget.CenterToast;

import java.util.List;

public class ListDialog extends BaseDialog implements View.OnClickListener {

    private List<ItemCheckBean> items;
    RecyclerView recyclerView;
    DialogAdapter adapter;
    private String title;
    private TextView titleView;
    private CallBackInterface callback;


    /**
     * The list is shared with the adapter, which writes the isCheck flags into these same beans,
     * so the caller sees the chosen state after the dialog closes.
     */
    public ListDialog(Context context, List<ItemCheckBean> list) {
        super(context);
        this.items = list;
    }


    @Override
    public View onCreateView() {

        setWidthScale(0.95f);
        setHeightScale(0.6f);

        View view = View.inflate(weakContext.get(), R.layout.dialog_fankui_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.re_view);
        TextView commit = (TextView) view.findViewById(R.id.tv_queding);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView closed = (TextView) view.findViewById(R.id.tv_closed);

        //设置adapter
        adapter = new DialogAdapter(items);
        recyclerView.setAdapter(adapter);

        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(weakContext.get()));

        //设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(weakContext.get(), DividerItemDecoration.VERTICAL_LIST);
        recyclerView.addItemDecoration(itemDecoration);


        // Setting this listener is what lets DialogAdapter change the selection on click. The
        // adapter calls it before updating the flags and redrawing every row.
        adapter.setItemClickListener(new DialogAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                DialogAdapter.MyViewHolder viewHolderForItemId = (DialogAdapter.MyViewHolder) recyclerView.findViewHolderForItemId(position);
                adapter.notifyItemChanged(position);
            }
        });
        commit.setOnClickListener(this);
        closed.setOnClickListener(this);
        return view;
    }


    @Override

    public boolean onBindView() {
        // The title is applied here because titleView exists only after onCreateView; setTitleText
        // only stores it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        return false;
    }

    public void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_closed:
                dismiss();
                break;

            case R.id.tv_queding:
                // selectedPosition stays -1 until a row is clicked or a row whose bean is already
                // checked gets bound. callback must be set before a chosen position is confirmed,
                // or this call throws NullPointerException. The dialog closes after the toast as
                // well.
                if(-1!=adapter.selectedPosition){
                    callback.onSelected(adapter.selectedPosition);
                }else {
                    CenterToast.showToastDefault(weakContext.get(), "请选择", 2000);
                }
                dismiss();
                break;
        }
    }

    public void setTitleText(String title) {
        this.title = title;
    }


    /**
     * 回调接口
     */
    public interface CallBackInterface {
        void onSelected(int position);
    }

}
