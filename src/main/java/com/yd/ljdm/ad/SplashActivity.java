/*
 * Shows a splash ad on launch and then hands over to MainActivity. onCreate requests any missing
 * permissions; once all are granted, initSDK starts the ad SDK. Five hundred milliseconds after a
 * successful init, getSplashScreenView shows the ad in container. MainActivity opens when init
 * fails, when the ad fails, or through next() when the ad is closed, while a denied permission
 * opens the settings screen instead. canJump and isBackGround are updated by onPause, onStop and
 * onResume, so that next() waits until the user is back in the app after leaving it through an ad
 * click.
 */
package com.yd.ljdm.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;
import com.duoku.alone.ssp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开启闪屏启动页面
 * 注意：此开屏广告页的播放只需要调用一个方法，会将开屏广告页判断完全封装到showSplahView
 * 中，之后直接跳转到下一页面即可
 */
public class SplashActivity extends Activity {


    /**
     * Host view for the splash ad, added as the weighted child of the root LinearLayout.
     */
    private FrameLayout container;

    /**
     * next() opens MainActivity only if this is already true; otherwise it just sets it. onPause
     * clears it, while onStop, onResume and next() set it.
     */
    public boolean canJump = false;
    public boolean isBackGround = false; // 应用是不是在后台

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);

        // The permission check (and initSDK, once all are granted) runs before the container
        // exists; the splash is shown 500 ms after a successful init, by which point the container
        // is attached below.
        setContentView(linearLayout);
        //进入闪屏，无论是什么清在sdk初始化后才显示对应状态
        checkAndRequestPermission();

        container = new FrameLayout(this);

        // A height of 0 with weight 1 lets container take all the vertical space of the root
        // layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1.0f;

        linearLayout.addView(container, layoutParams);


    }

    /**
     * Collects whichever of the three permissions are missing. If none are missing it goes
     * straight to initSDK; otherwise the answer returns through onRequestPermissionsResult with
     * code 1024.
     */
    @SuppressLint("NewApi")
    private void checkAndRequestPermission() {
        List<String> lackPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 没有缺少权限，直接初始化
        if (lackPermissions.size() == 0) {
            initSDK();
        } else {
            // 需要请求的权限数组
            String[] requestPermissions = new String[lackPermissions.size()];
            lackPermissions.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays tell of a request cancelled while another was open; that one answers.
        if (grantResults.length == 0) return;
        // Any other code or any denial opens the app details settings and finishes the splash;
        // MainActivity is not started on this path.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initSDK();
        } else {

            Log.i("ad_","闪屏错误 ： " + permissions);
            Toast.makeText(SplashActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);

            finish();
        }
    }

    private void initSDK(){
        DuoKuAdSDK.getInstance().init(this, new InitListener() {
            @Override
            public void onBack(int resultCode, String msg) {
                    // Result code 0 is the only success; the delayed post is the only route to
                    // showing the ad.
                    if (resultCode == 0) {
                        // 延迟500毫秒后再展示开屏广告
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getSplashScreenView();
                            }
                        }, 500);
                    } else {
                        //广告初始化失败
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(SplashActivity.this, "初始化失败" + resultCode + " desc:" + msg);
                            }
                        });
                        // On init failure the splash closes and opens MainActivity, as a failed
                        // splash ad does.
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for a type 2 splash ad for seat 2052475 drawn into container. All further navigation is
     * driven by the TimeOutListener callbacks.
     */
    public void getSplashScreenView() {
        ViewEntity viewEntity = new ViewEntity();
        //广告类型：开屏广告
        viewEntity.setType(2);
        //横竖屏（0/1）
        viewEntity.setDirection(1);
        //广告位ID
        viewEntity.setSeatId(2052475);
        //展示开屏广告
        DuoKuAdSDK.getInstance().showSplashScreenView(SplashActivity.this, viewEntity, container, new TimeOutListener() {
            // Only shows a toast with the returned message; leaving the splash waits for onClick
            // with type 1.
            @Override
            public void onSuccess(String msg) {
                /**
                 * 广告展示id
                 */
                ToastUtil.showToast(SplashActivity.this, msg + "广告展示id");
            }

            @Override
            public void onFailed(int msg) {
                /**
                 * 广告情况的状态码
                 */
                Log.i("ad_","闪屏错误 ： " + msg);
                // On failure, MainActivity opens directly, bypassing next() and its canJump check.
                try {
                    ToastUtil.showToast(SplashActivity.this, msg + "广告展示失败");
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 闪屏广告关闭回调 在这里跳转unity页面
             * type: 1 关闭  2点击
             */
            @Override
            public void onClick(final int type) {
                Log.i("ad_","闪屏关闭回调 ： " + type);
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Type 1 goes through next(). Type 2 only shows a toast, because after
                            // a click the return is handled by onResume calling next().
                            if (type == 1) {
                                ToastUtil.showToast(SplashActivity.this, "关闭");
                                next();
                            } else if (type == 2) {
                                ToastUtil.showToast(SplashActivity.this, "点击广告");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会离开当前页面
     * 所以再回来时需要跳转到主页面，
     */
    private void next() {

        // Example after an ad click: onPause clears canJump, and onStop sets canJump and
        // isBackGround. On return, onResume clears isBackGround, sees canJump and calls next(),
        // which opens MainActivity.
        Log.i("ad_","闪屏关闭回调是否跳转 ： " + canJump);

        if (canJump) {
            // While stopped, the jump is skipped; onResume calls next() again on return.
            if (!isBackGround) {
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
            }
        } else {
            // A close that arrives while paused only arms the flag, so the jump happens on the
            // next onResume.
            canJump = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        canJump = true;
        // Marks the app as backgrounded so that a close callback arriving now does not start
        // MainActivity.
        isBackGround = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isBackGround = false;
        if (canJump) {
            next();
        }
        // Set after the check, so the first onResume after onCreate (canJump still false) does not
        // jump, while a later close callback does.
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a close callback arriving while paused only sets the flag in next()
        // instead of leaving the screen.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        // Notifies the ad SDK that the splash is going away before super.onDestroy runs.
        DuoKuAdSDK.getInstance().onDestorySplash();
        super.onDestroy();

    }
}
