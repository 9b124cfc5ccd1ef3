/*
 * Callbacks a managed fragment exposes: taking an argument or a result, secondary resume and
 * destroy hooks, its hidden state, and back-press handling that returns a boolean.
 */
package com.torridex.ddop_buyer.fragment.fmanager;

public interface IBaseFragment {
    public void setArgument(Object argument);
    public void setResult(Object result);
    public void onResume2();
    public void onDestroy2();
    public boolean isHidden();
    public boolean processBackPressed();
}
