/*
 * Shows the small room layout in a floating window over other apps and keeps the screen awake
 * while it is up. As in the call service, the view, wake lock and start intent are static. A later
 * onCreate re-shows the existing view, and onDestroy hides it and releases the lock instead of
 * removing it. Dragging anywhere on the root layout moves the window, and releasing triggers
 * nothing else.
 */
package com.eltalin.xys.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.eltalin.xys.R;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.util.share.DeviceUtil;

/**
 * 狼人杀，悬浮窗口的服务
 */
public class WolfKillService extends Service {

  private static View point;
  private int startx, starty;
  /**
   * Created at class load from CustomeApplication.getContext(), which must be non-null by then.
   * startService and stopService share this intent.
   */
  private static Intent intent = new Intent(CustomeApplication.getContext(),
      WolfKillService.class);
  private static WakeLock wakeLock;
  private static WolfKillService mWolfKillService;

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public static void startService() {
    CustomeApplication.getContext().startService(intent);
  }

  public static void stopService() {
    CustomeApplication.getContext().stopService(intent);
  }

  @Override
  public void onStart(Intent intent, int startid) {
  }

  @Override
  public void onCreate() {
    if (mWolfKillService == null) {
      mWolfKillService = this;
    }
    if (wakeLock == null) {
      PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
      wakeLock = power.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
      // The lock is non-reference-counted, so repeated acquire calls need only the single release
      // in onDestroy.
      wakeLock.setReferenceCounted(false);
    }
    if (point == null) {
      getPointView();
    } else {
      // The view is still attached to the window manager, so it is only made visible again. Adding
      // the same view a second time would throw.
      point.setVisibility(View.VISIBLE);
    }
    wakeLock.acquire();
  }


  @SuppressWarnings("deprecation")
  @SuppressLint("ClickableViewAccessibility")
  private void getPointView() {
    final WindowManager manager = (WindowManager) getApplicationContext()
        .getSystemService(WINDOW_SERVICE);
    // 从layout文件中获取视图
    point = LayoutInflater.from(this).inflate(R.layout.activity_wolf_kill_room_small, null);
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    // 类型
    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    // 设置flag
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    // 设置宽高
    params.width = DeviceUtil.getScreenWidth() / 3;
    params.height = DeviceUtil.getScreenHeigth() / 3;
    params.gravity = Gravity.LEFT | Gravity.TOP;
    params.x = 0;
    params.y = 0;
    params.format = PixelFormat.RGBA_8888;
    final RelativeLayout layout = (RelativeLayout) point.findViewById(R.id.activity_wolf_kill_room);

    // 将view加入窗口
    manager.addView(point, params);
    // Gives measured sizes for the drag math. With unbounded specs these are the layout's own
    // desired size, which can differ from the window size set above.
    point.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // 设置按钮的触摸事件，可以在触摸的时候移动按钮位置
    layout.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            startx = (int) event.getRawX();
            starty = (int) event.getRawY();
            break;
          case MotionEvent.ACTION_MOVE:
            // Puts the layout's measured center under the finger, less the status bar height,
            // because raw y includes that bar.
            params.x = (int) event.getRawX() - layout.getMeasuredWidth() / 2;
            // 减去状态栏的高度
            params.y =
                (int) event.getRawY() - layout.getMeasuredHeight() / 2 - getResources().getDimensionPixelSize(
                    getResources().getIdentifier("status_bar_height", "dimen", "android"));
            // 刷新
            manager.updateViewLayout(point, params);
            break;
          case MotionEvent.ACTION_UP:
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int dx = x - startx;
            int dy = y - starty;
            break;
        }
        // Returning true keeps the whole gesture on this layout, so MOVE events keep arriving.
        return true;
      }
    });

  }

  @Override
  public void onDestroy() {
    if (wakeLock != null) {
      wakeLock.release();
    }
    if (point != null) {
      point.setVisibility(View.GONE);
    }
  }
}
