/*
 * Process-wide publisher: callers store a value with setValue, then notifyListeners passes that
 * value to each registered listener in the order the listeners were added.
 */
package com.ralvalix.hugong.manager.observer;

import java.util.ArrayList;
import java.util.List;

public class Broadcaster<T> {
    /**
     * A raw static instance, shared by every type argument.
     */
    private static Broadcaster instance;
    private List<Observer<T>> listeners;
    private T value;

    private Broadcaster(){
        listeners = new ArrayList<>();
    }

    public static synchronized Broadcaster getInstance(){
        if(instance == null){
            instance = new Broadcaster();
        }
        return instance;
    }

    public void addListener(Observer<T> observer){
        listeners.add(observer);
    }

    public void removeListener(Observer<T> observer){
        if(!listeners.isEmpty()){
            listeners.remove(observer);
        }
    }

    public synchronized void notifyListeners(){
        // An exception from any listener ends the loop, so later listeners miss that round; the
        // exception is printed, not rethrown.
        try{
            for(Observer<T> observer : listeners){
                observer.onChanged(value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setValue(T value){
        this.value = value;
    }

}
