/*
 * Same singleton publisher as Broadcaster, except that notifyListeners is unsynchronized and has
 * no catch, so a listener's exception stops the loop and reaches the caller.
 */
package com.ralvalix.hugong.manager.observer;

import java.util.ArrayList;
import java.util.List;

public class Dispatcher<T> {
    private static Dispatcher instance;
    private List<Observer<T>> listeners;
    private T value;

    private Dispatcher(){
        listeners = new ArrayList<>();
    }

    public static synchronized Dispatcher getInstance(){
        if(instance == null){
            instance =new Dispatcher();
        }

        return instance;
    }

    public void addListener(Observer<T> observer){
        listeners.add(observer);
    }

    /**
     * Removes only the first equal entry. Because add does not deduplicate, a listener added twice
     * is still registered once after one removal.
     */
    public void removeListener(Observer<T> observer){
        if(!listeners.isEmpty()){
            listeners.remove(observer);
        }
    }

    public void notifyListeners(){
        for(Observer<T> observer : listeners){
            observer.onChanged(value);
        }
    }

    public void setValue(T value){
        this.value = value;
    }
}
