/*
 * Base type for an A/B test. Subclasses fill affectedPage with page type ids and decide where the
 * test value is kept. Callers use isPageAffected to check whether a page id is in that list.
 */
package com.mivilor.main.core.tracker.abtest;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个抽象类是专门用来标识某个AB测试是否影响了某个页面
 */
public abstract class ABTest {

    /**
     * 该AB测试影响到的页面列表
     */
    protected List<String> affectedPage = new ArrayList<String>();

    public List<String> getAffectedPage() {
        return affectedPage;
    }

    public void setAffectedPage(List<String> affectedPage) {
        this.affectedPage = affectedPage;
    }

    /** 判断页面是否受到该AB测试影响 **/
    public boolean isPageAffected(String pageTypeId) {
        return affectedPage.contains(pageTypeId);
    }

    /**
     * 获取该AB测试的值
     */
    public abstract String getABValue();

    /**
     * 保存AB测试值
     */
    public abstract void setABValue(String abValue);


}
