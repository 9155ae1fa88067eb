/*
 * Singleton holding at most one observer: setObserver replaces any previous one, and
 * notifyObserver passes a value straight to it, doing nothing while the slot is empty or cleared.
 */
package com.ralvalix.hugong.manager.observer;

public class ObserverSlot<T> {
    private static ObserverSlot instance;
    private Observer<T> observer;

    public static synchronized ObserverSlot getInstance(){
        if(instance == null){
            instance = new ObserverSlot();
        }
        return instance;
    }

    public void setObserver(Observer observer){
        this.observer = observer;
    }

    public void clearObserver(){
        this.observer = null;
    }

    public void notifyObserver(T t){
        if(this.observer != null){
            this.observer.onChanged(t);
        }
    }
}
