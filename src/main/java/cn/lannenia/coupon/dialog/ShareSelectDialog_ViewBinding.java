/*
 * Binds the share dialog's two click targets, share_friends and share_wechat, to
 * ShareSelectDialog.onViewClicked and releases them again. The constructor finds each view in
 * source, keeps it in a field and gives it a debouncing listener that passes on the clicked view.
 * unbind may run only once: it clears the target and both listeners.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;

import butterknife.Unbinder;

import cn.lannenia.coupon.R;

/**
 * @desc 朋友圈/微信 的 对话框
 **/
public class ShareSelectDialog_ViewBinding implements Unbinder
{
    private ShareSelectDialog target;

    private View shareWechatView;
    private View shareFriendsView;

    public ShareSelectDialog_ViewBinding(ShareSelectDialog target , View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the quoted text names this
        // binding in that error.
        view = butterknife.internal.Utils.findRequiredView(source , R.id.share_friends , "method 'onViewClicked'");
        shareFriendsView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source , R.id.share_wechat , "method 'onViewClicked'");
        shareWechatView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        ShareSelectDialog target = this.target;
        // The target was nulled by the first unbind, so a second call fails here instead of
        // touching the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
         this.target = null;

        shareFriendsView.setOnClickListener(null);
        shareFriendsView = null;
        shareWechatView.setOnClickListener(null);
        shareWechatView = null;
    }
}
