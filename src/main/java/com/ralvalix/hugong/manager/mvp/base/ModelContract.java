package com.ralvalix.hugong.manager.mvp.base;

import com.ralvalix.hugong.manager.base.ResultListener;

/**
 * 模型与结果处理者的约定，ResultHandler 沿用 ResultListener 中的定义
 */
public interface ModelContract extends ResultListener {
}
