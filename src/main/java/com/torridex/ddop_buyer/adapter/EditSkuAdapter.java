/*
 * Shows one row per SKU with two add/subtract quantity fields, spot on the left and future on the
 * right, and writes each change back into the sku list of the held WannaBuyBean. The constructor
 * seeds two maps keyed by SKU number from the bean's existing entries. convert fills each row from
 * those maps and attaches click handlers. Every handler ends in editSpot, which updates the maps
 * and the bean's list together, so the rows and the bean stay in step.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.domain.WannaBuySkuBean;
import com.torridex.ddop_buyer.downloader.DownloadListener;
import com.torridex.ddop_buyer.widget.AddSubEditText2;
import com.torridex.ddop_buyer.widget.dialog.CarListDialog;

import java.util.HashMap;
import java.util.List;

/**
 * @类名：EditSkuAdapter
 * @描述：编辑想买中的SKU的adapter
 * @所属项目：DDOP
 */

public class EditSkuAdapter extends LIBBaseAdapter<SkuListBean> implements View.OnClickListener {
    private DownloadListener mListener;
    //当前资源
    private WannaBuyBean mWanna;
    private ListView mListView;

    /**
     * Context passed to CarListDialog when a quantity field is tapped.
     */
    Context mActivity;

    /**
     * Spot and future quantities shown per SKU number; a SKU with no key is displayed as 0.
     */
    private HashMap<String, Integer> alreadySelectedSpot = new HashMap<String, Integer>();
    private HashMap<String, Integer> alreadySelectedFuture = new HashMap<String, Integer>();

    /**
     * Applied to each row in convert, so a change only shows once rows are bound again; the click
     * handlers check the row's enabled state and do nothing while it is disabled.
     */
    private boolean isEnable = true;

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Replaces the bean that editSpot writes into but leaves both maps as they are; call
     * informProcessData to merge the new bean's quantities.
     */
    public void setWanna(WannaBuyBean wanna) {
        mWanna = wanna;
    }


    //构造函数
    public EditSkuAdapter(List<SkuListBean> arrs, WannaBuyBean mWanna, Context mActivity) {
        super(arrs);
        this.mActivity = mActivity;
        this.mWanna = mWanna;
        processData(mWanna);
    }

    /**
     * Copies each entry's spot and future quantity under its SKU number; a later entry with the
     * same number overwrites an earlier one, and a null bean or null list leaves the maps
     * unchanged.
     */
    private void processData(WannaBuyBean mWanna) {
        if (mWanna != null) {
            List<WannaBuySkuBean> skuList = mWanna.getSkuList();
            if (skuList != null) {
                for (WannaBuySkuBean bean : skuList) {
                    alreadySelectedSpot.put(bean.getSkuNo(), bean.getSpotQuantity());
                    alreadySelectedFuture.put(bean.getSkuNo(), bean.getFutureQuantity());
                }
            }
        }

    }


    @Override
    public int getItemViewType(int mPosition) {
        // Every row has type 0, so convert always takes the branch that shows the title.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void convert(ViewHolder mHolder, SkuListBean model, int mPosition, int mItemViewType) {
        final AddSubEditText2 text = (AddSubEditText2) mHolder.findView(R.id.addsubedittext);
        if (mItemViewType == 0) {
            text.hideOrShowTitle(View.VISIBLE);
        } else {
            text.hideOrShowTitle(View.GONE);
        }
        text.setTitle(model.getSkuName());
        // Both lookups use the SKU number; a missing entry shows "0" in that field.
        Integer spotQuantity = alreadySelectedSpot.get(model.getSkuNo());
        Integer futureQuantity = alreadySelectedFuture.get(model.getSkuNo());
        if (spotQuantity != null) {
            text.setLeftEditText(String.valueOf(spotQuantity));
        } else {
            text.setLeftEditText("0");
        }
        if (futureQuantity != null) {
            text.setRightEditText(String.valueOf(futureQuantity));
        } else {
            text.setRightEditText("0");
        }
        // Handlers are attached on every bind, so a recycled row view acts on the model it
        // currently shows.
        AddListener(text, model);
        if (!isEnable) {
            text.setEnabled(false);
        } else {
            text.setEnabled(true);
        }
    }

    /**
     * The left controls edit the spot quantity (isSpot true) and the right controls edit the
     * future quantity (false). Each handler parses the field's current text, and an empty field
     * counts as 0.
     */
    private void AddListener(final AddSubEditText2 text, final SkuListBean bean) {
        text.leftAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.isEnabled()) {
                    // The field's current text is read as a count; for example "3" becomes 4, is
                    // shown, and is stored for this SKU.
                    int toInt = (int) text.readCount(text.leftEditText());
                    toInt++;
                    text.setLeftEditText(String.valueOf(toInt));
                    editSpot(toInt, bean, true);
                }
            }
        });
        text.leftReduceTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.isEnabled()) {
                    int toInt = (int) text.readCount(text.leftEditText());
                    // A count of 0 is left alone and editSpot is not called, so these buttons
                    // never go below 0.
                    if (toInt >= 1) {
                        toInt--;
                        text.setLeftEditText(String.valueOf(toInt));
                        editSpot(toInt, bean, true);
                    }
                }
            }
        });
        text.RightAddTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.isEnabled()) {
                    int toInt = (int) text.readCount(text.RightEditText());
                    toInt++;
                    text.setRightEditText(String.valueOf(toInt));
                    editSpot(toInt, bean, false);
                }
            }
        });
        text.RightReduceTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.isEnabled()) {
                    int toInt = (int) text.readCount(text.RightEditText());
                    if (toInt >= 1) {
                        toInt--;
                        text.setRightEditText(String.valueOf(toInt));
                        editSpot(toInt, bean, false);
                    }
                }
            }
        });
        text.leftEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.isEnabled()) {
                    // The dialog opens with the field's current text; on confirm the display drops
                    // leading zeros while the bean gets the parsed number, so "007" shows as "7"
                    // and stores 7.
                    CarListDialog carListDialog = new CarListDialog(mActivity, text.leftEditText().getText().toString());
                    carListDialog.showDialog();
                    carListDialog.setCanceledOnTouchOutside(false);
                    carListDialog.setCallBack(new CarListDialog.CallBackInterface() {
                        @Override
                        public void onConfirm(String value) {
                            text.setLeftEditText(validateNum(value));
                            editSpot(Integer.valueOf(value), bean, true);
                        }
                    });

                }
            }
        });
        text.RightEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.isEnabled()) {
                    CarListDialog carListDialog = new CarListDialog(mActivity, text.RightEditText().getText().toString());
                    carListDialog.showDialog();
                    carListDialog.setCanceledOnTouchOutside(false);
                    carListDialog.setCallBack(new CarListDialog.CallBackInterface() {
                        @Override
                        public void onConfirm(String value) {
                            text.setRightEditText(validateNum(value));
                            editSpot(Integer.valueOf(value), bean, false);
                        }
                    });

                }
            }
        });
    }


    /**
     * Drops leading zeros while at least two characters remain: "007" gives "7", "000" gives "0",
     * "10" stays "10".
     */
    final String validateNum(String val) {
        while (val.length() >= 2) {
            if (!val.startsWith("0")) {
                return val;
            } else {
                val = val.substring(1, val.length());
            }
        }
        return val;
    }

    /**
     * The existing entry is found through List.contains and indexOf with a probe bean that has
     * only the SKU number set, so the match depends on WannaBuySkuBean.equals.
     */
    final void editSpot(int quantity, SkuListBean skuBean, boolean isSpot) {
        if (skuBean != null) {
            List<WannaBuySkuBean> wannaList = mWanna.getSkuList();
            WannaBuySkuBean wannaBean = new WannaBuySkuBean();
            wannaBean.setSkuNo(skuBean.getSkuNo());
            // The map is updated before the list, so the row shows the new value whether the entry
            // is updated, added or removed.
            if (isSpot) {
                alreadySelectedSpot.put(skuBean.getSkuNo(), quantity);
            } else {
                alreadySelectedFuture.put(skuBean.getSkuNo(), quantity);
            }
            if (wannaList.contains(wannaBean)) {
                WannaBuySkuBean oldSkuBean = wannaList.get(wannaList.indexOf(wannaBean));
                if (isSpot) {
                    oldSkuBean.setSpotQuantity(quantity);
                } else {
                    oldSkuBean.setFutureQuantity(quantity);
                }
                // When both quantities reach 0, the entry is removed from the list and from both
                // maps; for example spot 1 and future 0, reduced to spot 0, drops the SKU, and the
                // row then shows 0/0 from the empty maps.
                if (oldSkuBean.getFutureQuantity() == 0 && oldSkuBean.getSpotQuantity() == 0) {
                    wannaList.remove(oldSkuBean);
                    alreadySelectedFuture.remove(oldSkuBean.getSkuNo());
                    alreadySelectedSpot.remove(oldSkuBean.getSkuNo());
                }
            } else {
                //不包含
                wannaBean.setSkuName(skuBean.getSkuName());
                // A new entry carries the SKU name and only the quantity that was edited.
                if (isSpot) {
                    wannaBean.setSpotQuantity(quantity);
                } else {
                    wannaBean.setFutureQuantity(quantity);
                }
                wannaList.add(wannaBean);
            }
        }
    }

    @Override
    public int getLayoutId(SkuListBean model, int mPosition, int mItemViewType) {
        // Every row uses this layout, which has to contain the addsubedittext view that convert
        // looks up.
        return R.layout.sku_list_item_layout2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Merges the current bean's quantities into the maps without clearing them first; it does
     * nothing when no bean is set.
     */
    public void informProcessData() {
        if (mWanna != null) {
            processData(mWanna);
        }
    }

}
