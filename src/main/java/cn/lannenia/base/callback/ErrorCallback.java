package cn.lannenia.base.callback;

/**
 * The error half of a view callback: presenters report a failed request here.
 */
public interface ErrorCallback {
    void onLoadError(Throwable e);
}
