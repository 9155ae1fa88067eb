package com.ralvalix.hugong.manager.params.base;

/**
 * 分页请求参数
 */
public class PageParams extends BaseParams {
    private int page;//	页码
    /**
     * Sends 20 rows per page unless setSize changes it; page defaults to 0.
     */
    private int size = 20;//	每页条数

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
