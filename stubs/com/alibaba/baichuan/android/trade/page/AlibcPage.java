/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.*), which no registry here
 * serves. Only the members the app calls, written from those calls.
 * A page given by its URL.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
