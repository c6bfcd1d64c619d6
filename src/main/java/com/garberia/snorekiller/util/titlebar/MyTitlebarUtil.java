/*
 * Fills in and shows the views of a shared title bar layout (title texts, text buttons and image
 * buttons) and sizes a spacer so content can sit below a translucent status bar. Each helper looks
 * up a fixed view id in the activity or in a given view, sets its text or image, makes it visible
 * and returns it for further setup. The status bar height is measured by getStatusHeight() and
 * cached in STATE_BAR_HEIGHT, which every spacer-sizing method reads. The spacer methods act only
 * on Android 4.4 (KitKat) and later, where they also switch the window to a translucent status
 * bar.
 */
package com.garberia.snorekiller.util.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.snorekiller.R;

import java.lang.reflect.Field;

public class MyTitlebarUtil {

    /**
     * Intent extra key under which setNext_pageBackBtn() stores the back button text for the next
     * page.
     */
    public static final String BACKTITLE = "backTitle";
    /**
     * 状态栏的高度
     */
    public static int STATE_BAR_HEIGHT = 0;

    /**
     * 设置standardActivity的titlebar背景透明
     *
     * @param activity
     */
    public static void setBackgroundTransparent(Activity activity) {
        // The layout must contain a LinearLayout with id titlebar; any other view type fails the
        // cast.
        LinearLayout bg = (LinearLayout) activity.findViewById(R.id.titlebar);
        bg.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
    }

    /**
     * 设置标题文字并调整状态栏高度
     */
    public static TextView showTitleName(Activity activity, String str) {
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv);

        tvTitleName.setText(str);
        tvTitleName.setVisibility(View.VISIBLE);
        // Also sizes the state_bar spacer, so the layout must contain one.
        setStateHight(activity);
        return tvTitleName;
    }

    /**
     * 设置标题文字，不调整状态栏
     */
    public static TextView showTitleName5(Activity activity, String str) {
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv);

        tvTitleName.setText(str);
        tvTitleName.setVisibility(View.VISIBLE);
        return tvTitleName;

    }

    /**
     * Right-hand title text; the status bar is left untouched.
     */
    public static TextView showTitleRightName(Activity activity, String str) {
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv_right);
        tvTitleName.setText(str);
        tvTitleName.setVisibility(View.VISIBLE);
        return tvTitleName;

    }

    /**
     * On KitKat and later, makes the status bar translucent so the window draws beneath it, then
     * gives the state_bar spacer the status bar height so the title bar sits below it; on older
     * versions nothing changes.
     */
    public static void setStateHight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Measured only while the cache is still 0; if measuring also yields 0, the next call
            // tries again.
            if (STATE_BAR_HEIGHT <= 0) {
                STATE_BAR_HEIGHT = getStatusHeight(activity);
            }
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View tvBlank = activity.findViewById(R.id.state_bar);
            tvBlank.setVisibility(View.VISIBLE);
            // state_bar must be a child of a LinearLayout, or this cast throws ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvBlank.getLayoutParams();
            linearParams.height = STATE_BAR_HEIGHT;
            tvBlank.setLayoutParams(linearParams);
        }
    }

    //    设置状态栏高度
    public static void setStateHeight(Activity activity, View v) {
        // Unlike setStateHight(), the spacer is passed in and is hidden below KitKat;
        // StatusBarUtil.StatusBarLightMode runs on either branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (STATE_BAR_HEIGHT <= 0) {
                STATE_BAR_HEIGHT = getStatusHeight(activity);
            }
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            v.setVisibility(View.VISIBLE);
            // v's parent must be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            linearParams.height = STATE_BAR_HEIGHT;
            v.setLayoutParams(linearParams);
        } else {
            v.setVisibility(View.GONE);
        }
        StatusBarUtil.StatusBarLightMode(activity);
    }

    //    设置状态栏高度
    public static void setStateHeightByRl(Activity activity, View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (STATE_BAR_HEIGHT <= 0) {
                STATE_BAR_HEIGHT = getStatusHeight(activity);
            }
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            v.setVisibility(View.VISIBLE);
            // v's parent must be a RelativeLayout here; otherwise the steps match
            // setStateHeight(Activity, View).
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            relativeParams.height = STATE_BAR_HEIGHT;
            v.setLayoutParams(relativeParams);
        } else {
            v.setVisibility(View.GONE);
        }
        StatusBarUtil.StatusBarLightMode(activity);
    }


    /**
     * 设置标题文字并调整状态栏高度
     */
    public static TextView showTitleNameByRl(Activity activity, String str) {
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv);
        tvTitleName.setText(str);
        tvTitleName.setVisibility(View.VISIBLE);

        // Runs the same steps as setStateHight(), so state_bar must again sit in a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (STATE_BAR_HEIGHT <= 0) {
                STATE_BAR_HEIGHT = getStatusHeight(activity);
            }
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View tvBlank = activity.findViewById(R.id.state_bar);
            tvBlank.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvBlank.getLayoutParams();
            linearParams.height = STATE_BAR_HEIGHT;
            tvBlank.setLayoutParams(linearParams);
        }
        return tvTitleName;
    }

    /**
     * 设置标题文字并调整状态栏高度
     */
    public static TextView showTitleNameByRl2(Activity activity, String str) {
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv);
        tvTitleName.setText(str);
        tvTitleName.setVisibility(View.VISIBLE);

        // Same steps as showTitleNameByRl(), including the LinearLayout requirement for state_bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (STATE_BAR_HEIGHT <= 0) {
                STATE_BAR_HEIGHT = getStatusHeight(activity);
            }
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View tvBlank = activity.findViewById(R.id.state_bar);
            tvBlank.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tvBlank.getLayoutParams();
            linearParams.height = STATE_BAR_HEIGHT;
            tvBlank.setLayoutParams(linearParams);
        }
        return tvTitleName;
    }

    //    设置状态栏高度
    public static void setStateHeight(Activity activity, View v, int titleId, View mainView) {
        // Sizes the spacer like setStateHeight(Activity, View) but does not call StatusBarUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (STATE_BAR_HEIGHT <= 0) {
                STATE_BAR_HEIGHT = getStatusHeight(activity);
            }
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            v.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            linearParams.height = STATE_BAR_HEIGHT;
            v.setLayoutParams(linearParams);
        } else {
            v.setVisibility(View.GONE);
        }
        // The title is looked up under mainView rather than the activity, and titleId is a string
        // resource id.
        TextView tvTitleName = (TextView) mainView.findViewById(R.id.title_tv);
        tvTitleName.setText(titleId);
        tvTitleName.setVisibility(View.VISIBLE);
    }

    /**
     * Resource-id form of showTitleName(Activity, String); the spacer is sized the same way.
     */
    public static TextView showTitleName(Activity activity, int stringId) {
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv);

        tvTitleName.setText(stringId);
        tvTitleName.setVisibility(View.VISIBLE);
        setStateHight(activity);

        return tvTitleName;
    }

    /**
     * 设置第二标题文字并调整状态栏高度
     */
    public static TextView showTitleName2(Activity activity, int stringId) {
        // Fills title_tv2, not title_tv; the String overload of showTitleName2 fills title_tv in
        // black instead, so the argument type decides which view changes.
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv2);

        tvTitleName.setText(stringId);
        tvTitleName.setVisibility(View.VISIBLE);
        setStateHight(activity);

        return tvTitleName;
    }

    /**
     * 设置第二标题文字并调整状态栏高度
     */
    public static TextView showTitleNameStr(Activity activity, String str) {
        // String form of showTitleName2(Activity, int), filling title_tv2.
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv2);

        tvTitleName.setText(str);
        tvTitleName.setVisibility(View.VISIBLE);
        setStateHight(activity);

        return tvTitleName;
    }

    /**
     * 设置第二标题文字并调整状态栏高度
     */
    public static TextView showTitleName3(Activity activity, String str) {
        // Same steps as showTitleNameStr().
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv2);

        tvTitleName.setText(str);
        tvTitleName.setVisibility(View.VISIBLE);
        setStateHight(activity);

        return tvTitleName;
    }


    /**
     * 设置黑色标题文字并调整状态栏高度
     */
    public static TextView showTitleName2(Activity activity, String str) {
        TextView tvTitleName = (TextView) activity.findViewById(R.id.title_tv);

        tvTitleName.setText(str);
        // The black colour stays on the view, so later calls that only set text keep it.
        tvTitleName.setTextColor(activity.getResources().getColor(R.color.textBlack));
        tvTitleName.setVisibility(View.VISIBLE);
        setStateHight(activity);

        return tvTitleName;
    }

    public static TextView showTitleName(Object obj, int stringId) {
        // obj must be a View, otherwise this cast throws; no status bar work is done.
        View view = (View) obj;
        TextView tvTitleName = (TextView) view.findViewById(R.id.title_tv);

        tvTitleName.setText(stringId);
        tvTitleName.setVisibility(View.VISIBLE);
        return tvTitleName;
    }


    /**
     * 设置左边按钮的文字
     */
    public static Button showBtnLeft(Activity activity, int stringId) {
        // Text buttons take a string resource id and are returned for further setup.
        Button btnLeft = (Button) activity.findViewById(R.id.title_btn_left);

        btnLeft.setText(stringId);
        btnLeft.setVisibility(View.VISIBLE);

        return btnLeft;
    }

    /**
     * 设置左边按钮的文字，文字为白色
     */
    public static Button showBtnLeftTwo(Activity activity, int stringId) {
        Button btnLeft = (Button) activity.findViewById(R.id.title_btn_left);

        btnLeft.setText(stringId);
        // The white text colour is the only difference from showBtnLeft().
        btnLeft.setTextColor(activity.getResources().getColor(R.color.white));
        btnLeft.setVisibility(View.VISIBLE);

        return btnLeft;
    }

    public static Button showBtnRight(Activity activity, int stringId) {
        Button btnRight = (Button) activity.findViewById(R.id.title_btn_right);

        btnRight.setText(stringId);
        btnRight.setVisibility(View.VISIBLE);

        return btnRight;
    }

    public static Button showBtnRight2(Activity activity, int stringId) {
        Button btnRight = (Button) activity.findViewById(R.id.title_btn_right2);

        btnRight.setText(stringId);
        btnRight.setVisibility(View.VISIBLE);

        return btnRight;
    }

    public static ImageButton showIbLeft(Activity activity, int drawableId) {
        // drawableId is a drawable resource id.
        ImageButton btnLeft = (ImageButton) activity
                .findViewById(R.id.title_ib_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setImageResource(drawableId);
        return btnLeft;
    }

    /**
     * View-based form: the button is looked up under obj, which must be a View.
     */
    public static ImageButton showIbLeft(Object obj, int drawableId) {
        View view = (View) obj;
        ImageButton btnLeft = (ImageButton) view
                .findViewById(R.id.title_ib_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setImageResource(drawableId);
        return btnLeft;
    }

    public static ImageButton showIbRight(Activity activity, int drawableId) {
        ImageButton btnRight = (ImageButton) activity
                .findViewById(R.id.title_ib_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(drawableId);
        return btnRight;
    }

    /**
     * View-based form: the button is looked up under obj, which must be a View.
     */
    public static ImageButton showIbRight(Object obj, int drawableId) {
        View view = (View) obj;
        ImageButton btnRight = (ImageButton) view
                .findViewById(R.id.title_ib_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(drawableId);
        return btnRight;
    }

    /**
     * title_ib_right2 to title_ib_right4 are separate slots, each with its own helper; the layout
     * must contain the one asked for, or findViewById returns null and the call throws.
     */
    public static ImageButton showIbRight2(Activity activity, int drawableId) {
        ImageButton btnRight = (ImageButton) activity
                .findViewById(R.id.title_ib_right2);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(drawableId);
        return btnRight;
    }

    public static ImageButton showIbRight3(Activity activity, int drawableId) {
        ImageButton btnRight = (ImageButton) activity
                .findViewById(R.id.title_ib_right3);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(drawableId);
        return btnRight;
    }

    public static ImageButton showIbRight4(Activity activity, int drawableId) {
        ImageButton btnRight = (ImageButton) activity
                .findViewById(R.id.title_ib_right4);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(drawableId);
        return btnRight;
    }

    /**
     * 设置可以标准Activity的titlebar的返回键的显示内容
     *
     * @param intent         下一个页面的意图
     * @param mContext       传过去的页面的上下文环境
     * @param backStringName 返回键显示的文字
     */
    public static void setNext_pageBackBtn(Intent intent, Context mContext,
                                           int backStringName) {
        // The string is resolved here with mContext, so the next page receives plain text under
        // BACKTITLE rather than a resource id.
        intent.putExtra(BACKTITLE, mContext.getString(backStringName));
    }

    public static ImageButton showIbHome(Activity activity) {
        // Only shows the home button; no image is set here.
        ImageButton title_home_right = (ImageButton) activity.findViewById(R.id.title_home_right);
        title_home_right.setVisibility(View.VISIBLE);
        return title_home_right;
    }

    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        // The top of the window's visible area is taken as the status bar height; it can be 0,
        // which triggers the fallback below.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusHeight = frame.top;

        // 取不到时通过系统内部资源读取状态栏高度
        if (statusHeight == 0) {
            try {
                // The fallback reads the platform's internal status_bar_height dimension id by
                // reflection and converts it to pixels with this activity's resources.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object obj = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                // The field value is the resource id; it goes through toString() and parseInt, so
                // a non-number ends in the NumberFormatException catch.
                int resId = Integer.parseInt(field.get(obj).toString());
                statusHeight = activity.getResources().getDimensionPixelSize(resId);
            } catch (ClassNotFoundException e) {
                // Any reflection failure is printed and 0 is returned, which leaves the cache
                // unset so callers measure again next time.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // The height is in pixels.
        return statusHeight;
    }

}
