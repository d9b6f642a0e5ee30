/*
 * Asks the short-drama SDK for one drama by its numeric id and then opens DramaDetailActivity. The
 * found drama and the entry source are passed through static setters on the activity's companion,
 * not in the intent, so they are set before startActivity. The intent carries only display flags
 * and the list item's id.
 */
package com.meldemex.hongbao.util;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.meldemex.hongbao.drama.DramaDetailActivity;

import java.util.Collections;
import java.util.List;

/**
 * 新页面（搜索、历史）共用的打开短剧详情：按 third_movie_id 向短剧 SDK 查询后进入详情页。
 */
public class DramaStarter {
    public static void hongbaogoDetails(Context context, String thirdMovieId, String itemId) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric id, before the SDK
        // is called.
        DJXSdk.service().requestDrama(Collections.singletonList(Long.parseLong(thirdMovieId)), new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> drama, DJXOthers others) {
                if (drama == null || drama.isEmpty()) {
                    // A null or empty reply means there is no drama to open, and the user sees the
                    // toast instead.
                    ToastUtils.showToastLong(context, "该剧已下架");
                    return;
                }
                DramaDetailActivity.Companion.setHongbaoouterDrama(drama.get(0));
                DramaDetailActivity.Companion.setHongbaoenterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                Intent intent = new Intent(context, DramaDetailActivity.class);
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                intent.putExtra("key_drama_hide_like_button", true);
                intent.putExtra("key_drama_hide_favor_button", true);
                intent.putExtra("key_drama_hide_reward_dialog", false);
                intent.putExtra("id", itemId);
                intent.putExtra("key_drama_hide_back", false);
                context.startActivity(intent);
            }

            @Override
            public void onError(DJXError error) {
            }
        });
    }
}
