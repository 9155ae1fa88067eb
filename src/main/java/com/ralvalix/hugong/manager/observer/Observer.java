/*
 * Callback that receives each value a publisher pushes to it.
 */
package com.ralvalix.hugong.manager.observer;

public interface Observer<T> {
    void onChanged(T t);
}
