/*
 * Builds request parameters for the community feed and its share text and adds the shared common
 * parameters. Each API call then goes to subscribeWithCallback from LifecycleBinder together with
 * the caller's callback.
 */
package cn.lannenia.coupon.main.community;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.CommunityResult;
import cn.lannenia.coupon.request.CommonParams;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;

/**
 * description : 广场数据请求
 */

public class CommunityRepository extends LifecycleBinder {


  public CommunityRepository(LifecycleProvider provider) {
    super(provider);
  }


  /**
   * 获取广场列表
   *
   * @param context
   * @param type      1-每日爆款  2-宣传素材
   * @param page      页数
   * @param offset    已加载总数
   * @param listener
   */
  public void loadPosts(Context context, int type, int page, int offset,
                        ApiCallback<CommunityResult> listener) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("type", type);
    params.put("page", page);
    // The page size is fixed at 20, and the caller's offset is sent under the key "total".
    params.put("size", 20);
    params.put("total", offset);
    CommonParams.append(context, params);
    subscribeWithCallback(ApiClient.getInstance().post("api/posts", params, CommunityResult.class), listener);
  }

  /**
   * 获取广场分享文案
   *
   * @param context
   * @param id
   * @param listener
   */
  public void loadSharingContent(Context context, long id, ApiCallback<String> listener) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("id", id);
    CommonParams.append(context, params);
    // The share text comes back as a plain String rather than a parsed bean, fetched with GET
    // where the list uses POST.
    subscribeWithCallback(ApiClient.getInstance().get(
        "api/posts/sharing", params, String.class), listener);
  }

}
