/*
 * Collects lifecycle listeners and forwards each lifecycle callback to all of them. Callers attach
 * a component through attach or attachStrict, which succeed only when the given context object
 * implements the container interface; this manager is one such container. The owner calls onStart,
 * onResume, onPause, onStop and onDestroy on the manager, which passes each call to every stored
 * component.
 */
package com.torridex.ddop_buyer.fragment.fmanager;

import java.util.HashMap;
import java.util.Map;

public class LifeCycleComponentManager implements IComponentContainer {
    /**
     * Created lazily on the first non-null component and keyed by the component's toString(), so a
     * second component with the same string replaces the first.
     */
    private HashMap<String , LifeCycleComponent> components;
    /**
     * Same as attachStrict with throwing turned on, so a context that isn't a container raises
     * IllegalArgumentException.
     */
    public static void attach(LifeCycleComponent component, Object componentContainerContext){
        attachStrict(component, componentContainerContext, true);
    }

    /**
     * Returns true once the component is handed to the container; with throwExceptionOnError
     * false, a non-container context just returns false and nothing is added.
     */
    public static boolean attachStrict(LifeCycleComponent component, Object componentContainerContext, boolean throwExceptionOnError){
        boolean success = false;

        if (componentContainerContext instanceof IComponentContainer){
            IComponentContainer container = (IComponentContainer) componentContainerContext;
            container.addComponent(component);
            success = true;
        }else if (throwExceptionOnError){
            throw new IllegalArgumentException("componentContainerContext should implements IComponentContainer");
        }
        return success;
    }
    @Override
    public void addComponent(LifeCycleComponent component) {
        // Null components are dropped silently.
        if (component != null){
            if (components == null){
                components = new HashMap<String, LifeCycleComponent>();
            }
            components.put(component.toString(), component);
        }
    }    public void onStop() {
        // Each forwarding method does nothing until a component has been added, then calls the
        // same hook on every stored component in HashMap order, which is unspecified, so
        // components must not rely on running before or after one another.
        if (components == null){
            return;
        }
        for (Map.Entry<String,LifeCycleComponent> componentEntry : components.entrySet()){
            LifeCycleComponent lifeCycleComponent = componentEntry.getValue();
            if (lifeCycleComponent != null){
                lifeCycleComponent.onStop();
            }
        }
    }
    public void onStart() {
        if (components == null){
            return;
        }
        for (Map.Entry<String,LifeCycleComponent> componentEntry : components.entrySet()){
            LifeCycleComponent lifeCycleComponent = componentEntry.getValue();
            if (lifeCycleComponent != null){
                lifeCycleComponent.onStart();
            }
        }
    }
    public void onResume() {
        if (components == null){
            return;
        }
        for (Map.Entry<String,LifeCycleComponent> componentEntry : components.entrySet()){
            LifeCycleComponent lifeCycleComponent = componentEntry.getValue();
            if (lifeCycleComponent != null){
                lifeCycleComponent.onResume();
            }
        }
    }
    public void onPause() {
        if (components == null){
            return;
        }
        for (Map.Entry<String,LifeCycleComponent> componentEntry : components.entrySet()){
            LifeCycleComponent lifeCycleComponent = componentEntry.getValue();
            if (lifeCycleComponent != null){
                lifeCycleComponent.onPause();
            }
        }
    }
    public void onDestroy() {
        if (components == null){
            return;
        }
        for (Map.Entry<String,LifeCycleComponent> componentEntry : components.entrySet()){
            LifeCycleComponent lifeCycleComponent = componentEntry.getValue();
            if (lifeCycleComponent != null){
                lifeCycleComponent.onDestroy();
            }
        }
    }
}
