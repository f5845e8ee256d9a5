/*
 * Shows a full-screen grid of test buttons, one per ad placement plus a splash launch and two link
 * entries, and routes each tap to the matching MobAssist call. onCreate sets the window flags and
 * layout, hides the system bars, then setupGrid fills the shared entries list and hands it to an
 * ItemAdapter on the GridView. The adapter reads that same outer list for its count, its labels
 * and its click dispatch, so entries must be filled before the adapter is attached. setupGrid also
 * writes the SDK version text and asks SDKAssist for a banner.
 */
package com.solmero.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.kuaiyouxi.gamepad.sdk.shell.assist.SDKAssist;

import java.util.ArrayList;
import java.util.List;

import com.solmero.fyxl.R;

public class testGameActivity extends Activity {
    public static final int OwnWebView = 291;
    public static final int OwnReward  = 563;

    /**
     * Type codes stored in ActionItem.type and matched by the click switch; they run from 1 to 19,
     * so they stay apart from url1 (0) and url2 (-1).
     */
    public static final int Splash = 1;//开屏
    public static final int TimingBanner = 2;//定时banner
    public static final int TimingInsert = 3;//定时插屏
    public static final int SecondInsert = 4;
    public static final int HomeInsert  = 5;
    public static final int ExitInsert  = 6;//游戏退出
    public static final int OtherInsert  = 7;//其他
    public static final int DieInsert  = 8;//死亡插屏
    public static final int LevelEndInsert  = 9;//关卡结束
    public static final int LoadingInert  = 10;//切换
    public static final int RewardVideo  = 11;//一般视频
    public static final int OtherRewardVideo  = 12;//其他激励视频
    public static final int DieRewardVideo  = 13;//死亡激励视频
    public static final int LevelEndRewardVideo  = 14;//通关激励视频
    public static final int ChestRewardVideo  = 15;//宝箱激励视频
    public static final int WheelRewardVideo  = 16;//转盘激励视频
    public static final int OfflineRewardVideo  = 17;//离线激励视频
    public static final int FullVideo  = 18;//通用全屏视频
    public static final int OtherFullVideo  = 19;//其他全屏视频

    /**
     * In the click switch, url1 (0) calls MobAssist.CloseOtherInsert and url2 (-1) opens a web
     * page.
     */
    public static final int url1  = 0;
    public static final int url2  = -1;
    /**
     * Buttons in grid order, built once in setupGrid and read by ItemAdapter both when binding and
     * again at click time, so it must not be null once the grid has its adapter.
     */
    List<ActionItem> entries ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_test_game);
        hideSystemUi();
        // Must follow setContentView, since setupGrid looks up the grid and the version label by
        // id.
        setupGrid();
    }

    /**
     * One grid entry: the type code that the click switch branches on, and the button text.
     */
    public class ActionItem {
        int type;
        String  label;
        public ActionItem(int type,String label){
            this.type = type;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Stored as the row view's tag; here the row is itself the button, so the holder just keeps a
     * typed reference to it.
     */
    public class ItemViewHolder {
        Button button;
    }

    public class ItemAdapter extends BaseAdapter {
        Context context;

        public ItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int i) {
            return entries.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since entries carries no ids of its own.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ItemViewHolder holder;
            // A null view means there is no row to recycle, so a new Button fills the cell and
            // carries its holder as a tag; otherwise the holder is read back from the recycled
            // view.
            if (view == null) {
                view = new Button(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder = new ItemViewHolder();
                holder.button = (Button) view;
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }
            // A null entry leaves the button with whatever text and listener it had from an
            // earlier binding.
            if (entries.get(position) != null) {
                holder.button.setText(entries.get(position).label);
                // A new listener is set on every binding and replaces the one from the view's
                // previous position; it captures the position and looks up the entry in entries
                // when clicked, so a tap acts on what the list holds at that moment.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("Jies","点击了:"+position+"\t"+entries.get(position).getLabel());

                        // Example: a tap on the second cell reads type 4 (SecondInsert) and calls
                        // MobAssist.showSecondInsert; a type with no matching case does nothing.
                        switch (entries.get(position).type){

                            // Opens the app's splash activity by class name, then closes
                            // this screen. If the start throws, finish is skipped and the error is
                            // only logged.
                            case Splash:
                                try {
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName(getPackageName(),"com.zenvalor.reaction.ui.splash.SplashActivity"));
                                    startActivity(intent);
                                    finish();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                break;

                            case TimingBanner:
                                MobAssist.showTimingBanner();
                                break;
                            case TimingInsert:
                                MobAssist.showTimingInsert();
                                break;
                            case SecondInsert:
                                MobAssist.showSecondInsert();
                                break;
                            case HomeInsert:
                                MobAssist.showHomeInsert();
                                break;
                            case ExitInsert:
                                MobAssist.showExitInsert();
                                break;
                            case OtherInsert:
                                MobAssist.showOtherInsert();
                                break;
                            case DieInsert:
                                // Several of these calls pass null, and how a null argument is
                                // handled is left to MobAssist.
                                MobAssist.showDieInsert(null);
                                break;
                            case LevelEndInsert:
                                MobAssist.showLevelEndInsert();
                                break;
                            case LoadingInert:
                                MobAssist.showLoadingInert(null);
                                break;
                            case RewardVideo:
                                // The cast makes the null argument select the showRewardVideo
                                // overload that takes Object.
                                MobAssist.showRewardVideo((Object) null);
                                break;
                            case OtherRewardVideo:
                                MobAssist.showOtherRewardVideo(null);
                                break;
                            case DieRewardVideo:
                                MobAssist.showDieRewardVideo(null);
                                break;
                            case LevelEndRewardVideo:
                                MobAssist.showLevelEndRewardVideo(null);
                                break;
                            case ChestRewardVideo:
                                MobAssist.showChestRewardVideo(null);
                                break;
                            case WheelRewardVideo:
                                MobAssist.showWheelRewardVideo(null);
                                break;
                            case OfflineRewardVideo:
                                MobAssist.showOfflineRewardVideo(null);
                                break;
                            case FullVideo:
                                MobAssist.showFullVideo(null);
                                break;
                            case OtherFullVideo:
                                MobAssist.showOtherFullVideo();
                                break;

                            case url1:
                                MobAssist.CloseOtherInsert();
                                break;
                            case url2:
                                // Opens a fixed web address with ACTION_VIEW in whichever app
                                // handles it; unlike the Splash case, an exception from
                                // startActivity is not caught here.
                                Uri uri =  Uri.parse("https://www.google.com");
                                Intent intent =  new Intent(Intent.ACTION_VIEW,uri);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * The order of additions sets the grid order: the splash entry first, the timed banner and
     * timed insert near the end, and the two link entries last, 21 cells in all.
     */
    private void setupGrid() {
        entries = new ArrayList<>();
        entries.add(new ActionItem(Splash, "开屏"));
        entries.add(new ActionItem(SecondInsert, "二号插屏"));

        entries.add(new ActionItem(HomeInsert, "Home插屏"));
        entries.add(new ActionItem(ExitInsert, "退出插屏"));//退出插屏

        entries.add(new ActionItem(OtherInsert, "其他插屏"));//其他插屏
        entries.add(new ActionItem(DieInsert, "死亡插屏"));//死亡插屏
        entries.add(new ActionItem(LevelEndInsert, "通关插屏"));//关卡结束插屏
        entries.add(new ActionItem(LoadingInert, "切换插屏"));//切换插屏

        entries.add(new ActionItem(RewardVideo, "普通激励视频"));//一般视频
        entries.add(new ActionItem(OtherRewardVideo,"其他激励视频"));//其他激励视频
        entries.add(new ActionItem(DieRewardVideo,"死亡激励视频"));//死亡激励视频
        entries.add(new ActionItem(LevelEndRewardVideo,"关卡结束激励视频"));//通关激励视频
        entries.add(new ActionItem(ChestRewardVideo, "宝箱激励视频"));//宝箱激励视频
        entries.add(new ActionItem(WheelRewardVideo, "转盘激励视频"));//转盘激励视频
        entries.add(new ActionItem(OfflineRewardVideo, "离线激勵視頻"));//离线激勵視頻
        entries.add(new ActionItem(FullVideo, "普通全屏視頻"));//通用全屏視頻
        entries.add(new ActionItem(OtherFullVideo, "其他全屏視頻"));//其他全屏視頻

        entries.add(new ActionItem(TimingBanner, "定時橫幅"));//定時橫幅
        entries.add(new ActionItem(TimingInsert, "定時插屏"));//定時插屏

        entries.add(new ActionItem(url1,"外链白"));
        entries.add(new ActionItem(url2,"外链黑"));

        // The adapter is attached only after entries is complete, since getCount reads its size.
        GridView grid = findViewById(R.id.gridView);
        grid.setAdapter(new ItemAdapter(this));

        TextView textView = findViewById(R.id.tvVersion);
        // getSDKVersionInfo is called twice, once for the log and once for the label.
        Log.e("Jies","getSDKVersionInfo:"+MobAssist.getSDKVersionInfo());
        textView.setText(MobAssist.getSDKVersionInfo());

        SDKAssist.showBanner();
    }

    /**
     * API levels 12 to 18 get the plain hide flags, which the system clears on the next user
     * touch; from level 19 on, IMMERSIVE_STICKY lets bars that were swiped in hide again on their
     * own. At level 11 and below nothing changes.
     */
    protected void hideSystemUi() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }
}
