/*
 * Anything that accepts lifecycle components; attach and attachStrict hand components to objects
 * of this type.
 */
package com.torridex.ddop_buyer.fragment.fmanager;

public interface IComponentContainer {
    void addComponent(LifeCycleComponent component);
}
