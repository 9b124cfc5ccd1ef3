/*
 * Base for JS bridge handlers: keeps the owning BaseActivity and uses the concrete subclass's
 * simple name as handlerName.
 */
package com.torridex.ddop_buyer.base;

import com.torridex.ddop_buyer.jsbridge.BridgeHandler;

public abstract class BaseBridgeHandler implements BridgeHandler {
	public BaseActivity activity;
	protected String handlerName;

    protected BaseBridgeHandler(BaseActivity activity) {
        this.activity = activity;
        this.handlerName = this.getClass().getSimpleName();
    }
}
