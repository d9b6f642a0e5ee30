/*
 * Shows a grid of short-drama entries, some of which are ad slots, all drawn from one list. Each
 * drama row gets a cover, a name, a colored badge picked by icon_id, and a tags-and-episode line,
 * and it reports clicks to the listener. Rows flagged isgg hide the drama card and start a
 * two-step async load. First a network call returns an ad placement id, then a native ad loaded
 * with that id is placed into the row's frame container. Since both steps finish later, the ad
 * callback checks the row again before it touches the holder. setNewData swaps the whole list and
 * rebinds every row.
 */
package com.meldemex.hongbao.newactivity.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.meldemex.hongbao.R
import com.meldemex.hongbao.bean.Const
import com.meldemex.hongbao.bean.ResponseDataBaseBean
import com.meldemex.hongbao.bean.VideoBean
import com.meldemex.hongbao.model.MySelfInfo
import com.meldemex.hongbao.netword.RetrofitManager
import com.meldemex.hongbao.newactivity.bean.GuangGaoBean
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean
import com.meldemex.hongbao.util.GlideUtil
import com.meldemex.hongbao.util.UtilBox
import com.windmill.sdk.WindMillError
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdRequest

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RMPHGridAdapter(val context: Context, var hongbaovideoItemBean: ArrayList<ShortPlayListBean.InfoData>) :
    RecyclerView.Adapter<RMPHGridAdapter.ViewHolder>() {

    /**
     * Set directly or through setOnItemClickListener1; while it is null, clicks on drama rows do
     * nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Holds both layouts of one row: the drama card (item_djlb with cover, badge and texts) and
     * the ad wrapper (rl_xxlgg_bz with its frame container). onBindViewHolder switches between
     * them.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val hongbaoiv: ImageView =
            view.findViewById(R.id.iv)
    val hongbaoitem_goods_title: RelativeLayout =
            view.findViewById(R.id.item_goods_title)
    val hongbaotv_ig_title: TextView =
            view.findViewById(R.id.tv_ig_title)
    val hongbaotv_item_goods: TextView =
            view.findViewById(R.id.tv_item_goods)
    val hongbaotv: TextView =
            view.findViewById(R.id.tv)
    val hongbaorl_xxlgg_bz: RelativeLayout =
            view.findViewById(R.id.rl_xxlgg_bz)
    val hongbaofl_xxlwallpaper: FrameLayout =
            view.findViewById(R.id.fl_xxlwallpaper)
    val hongbaoitem_djlb: LinearLayout =
            view.findViewById(R.id.item_djlb)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_goods, parent, false))
    }


    /**
     * Holders are recycled, so each branch resets views the other branch may have changed. Ad rows
     * hide the card and drop the click listener, and the ad wrapper only becomes visible once an
     * ad view is attached in hongbaoloadExpressAd.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Comparing with true sends a null isgg to the drama branch.
        if (hongbaovideoItemBean[position].isgg == true) {
            holder.hongbaoitem_djlb.visibility = View.GONE
            holder.itemView.setOnClickListener(null)

            hongbaogetXXL(holder)
        } else {
            holder.hongbaorl_xxlgg_bz.visibility = View.GONE
            holder.hongbaoitem_djlb.visibility = View.VISIBLE
            GlideUtil.loadImgCenterInside(context,holder.hongbaoiv,hongbaovideoItemBean[position].thumb_image)

            holder.hongbaotv .text= hongbaovideoItemBean[position].display_name.toString()
            // The badge is picked by icon_id: "1" red, "2" orange, "3" purple, "4" green, each
            // with its own label. Any other value, including null, hides the badge. For example,
            // icon_id "3" shows the purple background with 热播.
            if (hongbaovideoItemBean[position].icon_id == "1") {
                holder.hongbaoitem_goods_title.visibility = View.VISIBLE
                holder.hongbaoitem_goods_title.background = context.resources.getDrawable(R.drawable.btn_bg_dj_title_red)
                holder.hongbaotv_ig_title.text = "最热"
            } else if (hongbaovideoItemBean[position].icon_id == "2") {
                holder.hongbaoitem_goods_title.visibility = View.VISIBLE
                holder.hongbaoitem_goods_title.background = context.resources.getDrawable(R.drawable.btn_bg_dj_title_org)
                holder.hongbaotv_ig_title.text = "新剧"
            } else if (hongbaovideoItemBean[position].icon_id == "3") {
                holder.hongbaoitem_goods_title.visibility = View.VISIBLE
                holder.hongbaoitem_goods_title.background = context.resources.getDrawable(R.drawable.btn_bg_dj_title_purple)
                holder.hongbaotv_ig_title.text = "热播"
            }
            else if (hongbaovideoItemBean[position].icon_id == "4") {
                holder.hongbaoitem_goods_title.visibility = View.VISIBLE
                holder.hongbaoitem_goods_title.background = context.resources.getDrawable(R.drawable.btn_bg_dj_title_green)
                holder.hongbaotv_ig_title.text = "推荐"
            } else {
                holder.hongbaoitem_goods_title.visibility = View.GONE
            }
            holder.hongbaotv_item_goods.text = hongbaovideoItemBean[position].category_tags + " · " + "共" + hongbaovideoItemBean[position].total_count +  "集"
            // The listener reports the position this bind was called with, together with the row's
            // view.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    //回调传递对单击事件的处理
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onItemClick(holder.itemView, position)
                    }

                }
            })
        }
    }

    /**
     * Every bind of an ad row starts a new request. The request runs on the io scheduler and is
     * observed on the main thread, so the Toast and the view changes below run on the UI thread. A
     * code of 1 moves on to the ad load with the returned id. Any other code shows the server's
     * msg, and a failure is passed to UtilBox.postRecordError as message text.
     */
    private fun hongbaogetXXL(holder: ViewHolder) {
        RetrofitManager.getInstance().getApiService().getguanggaowei("5", Const.GuanggaoweiC)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDataBaseBean<GuangGaoBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseDataBaseBean<GuangGaoBean>) {
                    if (value.code == 1) {
                        Log.d("信息流加载",value.data.guanggaoweiid.toString())
                        hongbaoloadExpressAd(holder, value.data.guanggaoweiid)


                    } else {
                        Toast.makeText(context, value.msg, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onError(e: Throwable) {
                    UtilBox.postRecordError(context, e.message.toString())
                }

                override fun onComplete() {}
            })
    }

    /**
     * template广告请求
     */
    private fun hongbaoloadExpressAd(holder: ViewHolder, guanggaoweiid: String) {
        // Both sizes go to the ad SDK inside the request's options map, together with the
        // placement id, the current user's uid as a string, and 3.
        var options: MutableMap<String, Any> = HashMap()
        options["ad_key_width"] = 360f
        options["ad_key_height"] = 0
        val request =
            WMNativeAdRequest(guanggaoweiid, MySelfInfo.getInstance().getUid().toString(), 3, options)
        // Each call has its own ad object, and the callback reads its list from that one, so
        // several ad rows loading at once each get their own ad.
        val nativeAd = WMNativeAd(context, request)
        nativeAd.loadAd(object : WMNativeAd.NativeAdLoadListener {
            // Failures are only logged, so the row stays as it was, with the drama card hidden and
            // no ad attached.
            override fun onError(error: WindMillError, placementId: String) {
                Log.d("信息流加载","onError:" + error + ":            " + placementId)
            }

            override fun onFeedAdLoad(placementId: String) {
                // A holder rebound to a drama row before the ad came keeps its drama.
                if (hongbaovideoItemBean.getOrNull(holder.adapterPosition)?.isgg != true) return
                // Only the first returned ad is used, and only if it is an express ad. render() is
                // called before expressAdView is read. A null or empty list, or a non-express ad,
                // leaves the row unchanged.
                nativeAd.nativeADDataList?.let {
                    if (it
                            .size > 0
                    ) {
                        val wmNativeAdData = it[0]
                        if (wmNativeAdData.isExpressAd) {
                            wmNativeAdData.render()
                            val remoteView  = wmNativeAdData.expressAdView
                            // The wrapper becomes visible only here, once there is an ad view to
                            // put in it.
                            holder.hongbaorl_xxlgg_bz.visibility = View.VISIBLE
                            if (holder.hongbaofl_xxlwallpaper != null ) {
                                holder.hongbaofl_xxlwallpaper.removeAllViews() //清除之前显示的广告，如果复用容器的话


                                holder.hongbaofl_xxlwallpaper.addView(remoteView)
                            }
                        }
                    }
                }
            }
        })
    }



    /**
     * Ad rows count as items because they are entries in the same list as the dramas.
     */
    override fun getItemCount(): Int {
        return hongbaovideoItemBean.size
    }

    fun setOnItemClickListener1(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }
    //赋值方法
    fun setNewData(videoBean: VideoBean.VideoItemBean) {
        this.hongbaovideoItemBean = videoBean.bztj
        notifyDataSetChanged()
    }
}
