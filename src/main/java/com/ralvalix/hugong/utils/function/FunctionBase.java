/*
 * Base for named functions; getName() gives the key FunctionManager registers each one under.
 */
package com.ralvalix.hugong.utils.function;

public abstract class FunctionBase {
    protected String name;

    public FunctionBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
