/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.*), which no registry here
 * serves. Only the members the app calls, written from those calls.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native, H5
}
