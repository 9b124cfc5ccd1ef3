/*
 * Plain holder pairing a fragment class with an instance and an untyped argument.
 */
package com.torridex.ddop_buyer.fragment.fmanager;

import com.torridex.ddop_buyer.base.BaseFragment;

public class FragmentParam {
    public Class<?> fragmentClass;
    public BaseFragment fragment;
    public Object argument;
}
