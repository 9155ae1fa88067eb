/*
 * Named function whose work is done in execute(); it is the only kind FunctionManager actually
 * runs.
 */
package com.ralvalix.hugong.utils.function;

public abstract class ActionFunction extends FunctionBase {

    public ActionFunction(String name) {
        super(name);
    }

    public abstract void execute();
}
