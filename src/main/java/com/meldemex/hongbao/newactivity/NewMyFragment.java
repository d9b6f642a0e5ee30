/*
 * Builds the personal screen: a header with avatar and nickname, a vertical menu of four entries,
 * and a horizontal list of dramas loaded from the server. onCreateView binds the views, builds
 * both adapters, wires the click listeners and, when logged in, fetches fresh user info. onResume
 * redraws the header from the MySelfInfo singleton and reloads the drama list. A user-info reply
 * either stores the token and profile, or resets both and rebuilds the lists. Tapping a listed
 * drama looks it up through the drama SDK and opens the detail screen.
 */
package com.meldemex.hongbao.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.google.gson.Gson;
import com.meldemex.hongbao.R;
import com.meldemex.hongbao.bean.ResponseDataBaseBean;
import com.meldemex.hongbao.drama.DramaDetailActivity;
import com.meldemex.hongbao.model.MySelfInfo;
import com.meldemex.hongbao.netword.RetrofitManager;
import com.meldemex.hongbao.newactivity.activity.TeenagersActivity;
import com.meldemex.hongbao.newactivity.adapter.HistoryHListAdapter;
import com.meldemex.hongbao.newactivity.adapter.NewMyAdapter;
import com.meldemex.hongbao.newactivity.bean.NewLoginBean;
import com.meldemex.hongbao.newactivity.bean.ShortPlayListBean;
import com.meldemex.hongbao.util.AppUtils;
import com.meldemex.hongbao.util.ImageUtils;
import com.meldemex.hongbao.util.ToastUtils;
import com.meldemex.hongbao.util.UtilBox;
import com.meldemex.hongbao.utils.LocalDataConfigImpl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewMyFragment extends Fragment {
    private NewMyAdapter hongbaoadapter=null;
    private HistoryHListAdapter hongbaohistoryAdapter = null;
    private RecyclerView hongbaorv_my,hongbaorv_historyhlist;
    private LinearLayout hongbaoll_liulanlishi,ll_lianxikefu,ll_yonghuxieyi;
    private ImageView hongbaoimg_head;
    private TextView hongbaotv_myusername;
    /**
     * Holds the single drama id sent to the drama SDK; goDetails refills it for each tap.
     */
    private ArrayList<Long> hongbaonewlist = new ArrayList<>();
    /**
     * The same list object is handed to HistoryHListAdapter and read by position in its click
     * listener, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<ShortPlayListBean.InfoData> hongbaohistorylist =new ArrayList<>();
    public NewMyFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.new_my_fragment, container,false);
        hongbaorv_my=view.findViewById(R.id.rv_my);
        hongbaoll_liulanlishi=view.findViewById(R.id.ll_liulanlishi);
        hongbaoimg_head=view.findViewById(R.id.img_head);
        hongbaotv_myusername=view.findViewById(R.id.tv_myusername);
        hongbaorv_historyhlist=view.findViewById(R.id.rv_historyhlist);
        ll_lianxikefu=view.findViewById(R.id.ll_lianxikefu);
        ll_yonghuxieyi=view.findViewById(R.id.ll_yonghuxieyi);
        // hongbaoinitView must run before hongbaoSetListener, because the latter registers a
        // listener on hongbaoadapter, which only exists once the former creates it.
        hongbaoinitView();
        hongbaoSetListener();
        //登陆后获取最新个人信息
        if (AppUtils.isLogin()){
            // The reply arrives later; until then onResume shows the values already cached in
            // MySelfInfo.
            hongbaogetUserInfo();
        }
        return view;
    }

    /**
     * Fetches the current profile with the stored token and branches on the reply code: 1 with
     * user info, 1 without it, 4001, or anything else.
     */
    private void hongbaogetUserInfo(){

        // When no token is stored, the empty default is sent as is and the server's reply decides
        // the login state.
        String token =  LocalDataConfigImpl.getLocalDataConfigImpl().getString("token","");
        Observable<ResponseDataBaseBean<NewLoginBean>> observable = RetrofitManager.getInstance().getApiService().getUserInfo(token);
        // The request runs on the IO scheduler and results arrive on the main thread, so onNext
        // can update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<NewLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<NewLoginBean> loginBeanResponseDataBaseBean) {
                        // Code 1 with user info stores the new token and the whole response as
                        // JSON under login_bean, copies each profile field into the MySelfInfo
                        // singleton, marks it logged in and redraws the header.
                        if(loginBeanResponseDataBaseBean.getCode() == 1){
                            if(loginBeanResponseDataBaseBean.getData().getUserinfo()!=null){
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", loginBeanResponseDataBaseBean.getData().getUserinfo().getToken());
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean",new Gson().toJson(loginBeanResponseDataBaseBean));
                                MySelfInfo mMySelfInfo = MySelfInfo.getInstance();
                                mMySelfInfo.setUid(loginBeanResponseDataBaseBean.getData().getUserinfo().getUser_id());
                                mMySelfInfo.setAvatar(loginBeanResponseDataBaseBean.getData().getUserinfo().getAvatar());
                                mMySelfInfo.setId(loginBeanResponseDataBaseBean.getData().getUserinfo().getId());
                                mMySelfInfo.setIs_vip(loginBeanResponseDataBaseBean.getData().getUserinfo().is_vip());
                                mMySelfInfo.setMobile(loginBeanResponseDataBaseBean.getData().getUserinfo().getMobile());
                                mMySelfInfo.setMoney(loginBeanResponseDataBaseBean.getData().getUserinfo().getMoney());
                                mMySelfInfo.setNickname(loginBeanResponseDataBaseBean.getData().getUserinfo().getNickname());
                                mMySelfInfo.setUsername(loginBeanResponseDataBaseBean.getData().getUserinfo().getUsername());
                                mMySelfInfo.setIsLogin(true);
                                mMySelfInfo.setBind_ali_account(loginBeanResponseDataBaseBean.getData().getUserinfo().getBind_ali_account());
                                mMySelfInfo.setBind_ali_name(loginBeanResponseDataBaseBean.getData().getUserinfo().getBind_ali_name());
                                hongbaotv_myusername.setText(MySelfInfo.getInstance().getNickname());
                                ImageUtils.setCircleImage(getActivity(),hongbaoimg_head,loginBeanResponseDataBaseBean.getData().getUserinfo().getAvatar(), R.mipmap.avatar);
                            }else{
                                // Code 1 without user info is treated as logged out: the profile
                                // singleton and the Retrofit token are both cleared.
                                MySelfInfo.getInstance().reset(getActivity());
                                RetrofitManager.getInstance().resetToken();
                                Log.e("网络请求",loginBeanResponseDataBaseBean.getMsg());
                                // The adapters and list settings are rebuilt, and the listeners
                                // are set again on the new menu adapter.
                                hongbaoinitView();
                                hongbaoSetListener();
                            }

                        }else if(loginBeanResponseDataBaseBean.getCode() == 4001){
                            //未登录
                            MySelfInfo.getInstance().reset(getActivity());
                            // Code 4001 takes the same logged-out path as a code 1 reply with no
                            // user info.
                            RetrofitManager.getInstance().resetToken();
                            Log.e("网络请求",loginBeanResponseDataBaseBean.getMsg());
                            hongbaoinitView();
                            hongbaoSetListener();
                        }else{
                            // Any other code shows the server message and also passes it to the
                            // error recorder.
                            ToastUtils.showToastLong(getActivity(),loginBeanResponseDataBaseBean.getMsg());
                            UtilBox.postRecordError(getActivity(),loginBeanResponseDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text null instead of
                        // passing null on.
                        UtilBox.postRecordError(getActivity(),String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is redrawn on every resume from MySelfInfo, so a login made on another screen
        // shows up here; a guest sees the label 游客 with whatever avatar the singleton holds, with
        // R.mipmap.avatar passed as the default image.
        if (MySelfInfo.getInstance().isLogin()){
            hongbaotv_myusername.setText(MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(),hongbaoimg_head,MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        }else{
            hongbaotv_myusername.setText("游客");
            ImageUtils.setCircleImage(getActivity(),hongbaoimg_head,MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        }
        hongbaoadapter.notifyDataSetChanged();
        // The drama list is fetched again on every resume, so it reloads each time the user
        // returns to this screen.
        hongbaogetHistoryList();
    }

    private void hongbaogetHistoryList(){
        Observable<ResponseDataBaseBean<ShortPlayListBean>> observable = RetrofitManager.getInstance().getApiService().getHotlist("1");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<ShortPlayListBean> shortPlayListBeanResponseDataBaseBean) {
                        if(shortPlayListBeanResponseDataBaseBean.getCode()==1){
                            // Clearing and refilling the shared list keeps the adapter and its
                            // click listener reading the same items; a reply code other than 1
                            // leaves the previous items on screen.
                            hongbaohistorylist.clear();
                            hongbaohistorylist.addAll(shortPlayListBeanResponseDataBaseBean.getData().getData());
                            hongbaohistoryAdapter.setNewData(hongbaohistorylist);
                        }else{
                            ToastUtils.showToastLong(getActivity(),shortPlayListBeanResponseDataBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UtilBox.postRecordError(getActivity(),String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void hongbaoSetListener() {
        hongbaoimg_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only guests are sent to the login screen, and tapping the avatar while logged in
                // does nothing; request code 200 is matched again in onActivityResult.
                if (AppUtils.isLogin()){
                    //已登陆
                }else{
                    //未登陆
                    Intent intent = new Intent(getActivity(),NewLoginActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
        hongbaoll_liulanlishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.startActivity(getActivity());
            }
        });
        ll_lianxikefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hongbaogoKeFu();
            }
        });
        ll_yonghuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web screen gets the page address under data and type 0, the same pair the
                // privacy entry uses.
                Intent intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("data","https://app.example/article/用户协议.html");
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });

        // This binds to the adapter that exists now, so whenever hongbaoinitView builds a new one
        // this method has to run again.
        hongbaoadapter.setOnItemClickListener(new NewMyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hongbaoJumpActivity(position);
            }
        });
    }

    private void hongbaogoKeFu(){
        CustomerServiceActivity.startActivity(getActivity());
    }

    private void hongbaogoSetting() {
        startActivity(new Intent(getActivity(), MySettingActivity.class));
    }

    private void hongbaoJumpActivity(int position) {
        // Positions follow the order of itemslist and the icon array in hongbaoinitView: 0 privacy
        // page, 1 teen mode, 2 about us, 3 settings; any other position does nothing.
        switch (position) {
            case 0:
                Intent intent = new Intent(getActivity(), WebActivity2.class);
                intent.putExtra("data","https://app.example/article/隐私政策.html");
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case 1://青少年模式
                TeenagersActivity.startActivity(getActivity());
                break;
            case 2://关于我们
                AboutUsActivity.startActivity(getActivity());
                break;
            case 3://系统设置
                hongbaogoSetting();
                break;
        }
    }
    private void hongbaoinitView() {
        // Titles and icons are parallel, four entries each, and their order fixes the positions
        // handled by hongbaoJumpActivity, so all three must change together.
        List<String> itemslist=new ArrayList<>();
        itemslist.add("隐私政策");
        itemslist.add("青少年模式");
        itemslist.add("关于我们");
        itemslist.add("系统设置");
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hongbaorv_my.setLayoutManager(linearLayoutManager);
        hongbaoadapter=new NewMyAdapter(itemslist,getActivity(),new int[]{R.mipmap.yinsizhengce,R.mipmap.qingshaonian, R.mipmap.guanyuwomen, R.mipmap.setting});
        hongbaorv_my.setAdapter(hongbaoadapter);
        //历史记录横向列表
        LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        hongbaorv_historyhlist.setLayoutManager(linearLayoutManager1);
        // The adapter is built on hongbaohistorylist itself, so later refills only need
        // setNewData.
        hongbaohistoryAdapter=new HistoryHListAdapter(hongbaohistorylist,getActivity());
        hongbaorv_historyhlist.setAdapter(hongbaohistoryAdapter);
        hongbaohistoryAdapter.setOnItemClickListener(new HistoryHListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // third_movie_id must be a decimal string within long range or Long.parseLong
                // throws; the item's own id travels separately as the id extra.
                goDetails(Long.parseLong(hongbaohistorylist.get(position).getThird_movie_id()),hongbaohistorylist.get(position).getId());
            }
        });
    }
    /**
     * Looks up one drama by its numeric id through the drama SDK and opens DramaDetailActivity
     * with it; itemid is only forwarded as an extra.
     */
    private void goDetails(long id,String itemid){
        // Clearing before adding keeps the request to one id even when an earlier tap left an id
        // behind.
        if (hongbaonewlist.size()>0){
            hongbaonewlist.clear();
        }
        hongbaonewlist.add(id);
        // The request sends exactly one id, and onSuccess opens the first drama returned, or
        // says the drama is gone when none is.
        DJXSdk.service().requestDrama(hongbaonewlist, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers djxOtherParams) {
                if (djxDramas == null || djxDramas.isEmpty()) {
                    ToastUtils.showToastLong(getActivity(), "该剧已下架");
                    return;
                }
                Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
                // The drama object and enter source are handed over through the detail activity's
                // companion fields rather than the Intent, so they are set before startActivity.
                DramaDetailActivity.Companion.setHongbaoouterDrama(djxDramas.get(0));
                DramaDetailActivity.Companion.setHongbaoenterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                // The extras fix the unlock ad mode to common, hide the like and favour buttons,
                // and leave the reward dialog and back button visible.
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                intent.putExtra("key_drama_hide_like_button", true);
                intent.putExtra("key_drama_hide_favor_button", true);
                intent.putExtra("key_drama_hide_reward_dialog", false);
                intent.putExtra("id", itemid);
                intent.putExtra("key_drama_hide_back", false);
                startActivity(intent);
            }

            @Override
            public void onError(DJXError djxError) {
                // On SDK failure, the SDK's own message is shown.
                ToastUtils.showToastLong(getActivity(), djxError.msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 from the avatar tap, returning result code 1, redraws the header from
        // what the login screen stored in MySelfInfo.
        if (requestCode==200&&resultCode==1){
            hongbaotv_myusername.setText(MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(),hongbaoimg_head,MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        }
    }
}
