/*
 * Coach profile screen with swappable child pages. onCreate binds views and sets up a two-step
 * height measurement for the content area. It then requests the profile through DataLoadTask and
 * calls performClick on the option bar, so a page is shown at start based on its current tag.
 * messageBack fills the name, HTML info, star rating and head image when the profile reply
 * arrives. The outer ScrollView and each page's scrolling view share one touch listener and one
 * GestureDetector. The detector records swipe direction in DirectionUP, and the listener combines
 * it with childTop to decide whether the outer ScrollView may take the touch.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.MyInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_OptionBar;
import com.fentetro.laio.widget.Widget_Stars;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseTeaActivity {

    MyLog mylog = new MyLog(getClass());
    // 控件
    TextView myinfo_txtInfo;
    LinearLayout myinfo_layMasterTuiJian;
    ImageView myinfo_imgMasterPic;
    LinearLayout myinfo_layTitle;
    Widget_OptionBar myinfo_optionBar;
    private TextView mTxtTitle;
    ScrollView myinfo_scrollAll;
    LinearLayout myinfo_layAll;
    LinearLayout myinfo_layChild;
    MyInfo_Lay_Fee myinfo_Lay_Fee = null;
    MyInfo_Lay_Info myinfo_Lay_Info = null;
    MyInfo_Lay_Place myinfo_Lay_Place = null;
    // 判断变量
    boolean layTitlehasMeasured = false;
    boolean layBarhasMeasured = false;
    int layTitleHeight = 0;
    int layBarHeight = 0;
    /**
     * 记录ListView是否在初始滑动位置
     */
    boolean childTop = true;
    /**
     * 记录是否是上拉 true=上，false=下
     */
    boolean DirectionUP = false;

    /**
     * Fed events by onTouchListener. Only onScroll and onFling act, and both only update
     * DirectionUP.
     */
    GestureDetector mGestureDetector;

    @Override
    public void messageBack(int tcpCMD, String mJSONDATA) {
        switch (tcpCMD) {
            // The dialog is closed before parsing, so it also goes away when the data is null or
            // the JSON fails to parse.
            case CommandCode.CMD_COACH_GETCOACH_INFO: {
                closeWaitDialog();
                try {
                    JSONObject result = new JSONObject(mJSONDATA);
                    // 实例化协议类
                    MyInfoData mUIData = MyInfoData.initData(result);
                    // With no usable data, every view keeps its current content.
                    if (mUIData == null) {
                        return;
                    }
                    // 设置控件内容
                    mTxtTitle.setText(mUIData.getMasterName());
                    // "&nbsp;" is swapped for a full-width space before the HTML is parsed.
                    myinfo_txtInfo.setText(Html
                            .fromHtml(mUIData.getMasterInfo().replace("&nbsp;",
                                    "　")));
                    // A new star view is built from the maximum and current recommendation values
                    // and appended to myinfo_layMasterTuiJian.
                    Widget_Stars view = new Widget_Stars(this,
                            mUIData.getMasterMaxTuiJian(),
                            mUIData.getMasterTuiJian(), false);
                    myinfo_layMasterTuiJian.addView(view);
                    ImageLoaderUtil.displayImage(
                            mUIData.getMasterPicURL(),
                            myinfo_imgMasterPic,
                            R.drawable.icon_default_head);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Commands other than the profile reply go to the base class.
            default:
                super.messageBack(tcpCMD, mJSONDATA);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        // 控件 变量 初始化
        myinfo_layMasterTuiJian = (LinearLayout) findViewById(R.id.myinfo_layMasterTuiJian);
        myinfo_txtInfo = (TextView) findViewById(R.id.myinfo_txtInfo);
        mTxtTitle = (TextView) findViewById(R.id.myinfo_txtTitle);
        myinfo_imgMasterPic = (ImageView) findViewById(R.id.myinfo_imgMasterPic);
        myinfo_layTitle = (LinearLayout) findViewById(R.id.myinfo_layTitle);
        myinfo_optionBar = (Widget_OptionBar) findViewById(R.id.myinfo_optionBar);
        myinfo_scrollAll = (ScrollView) findViewById(R.id.myinfo_scrollAll);
        myinfo_layAll = (LinearLayout) findViewById(R.id.myinfo_layAll);
        myinfo_layChild = (LinearLayout) findViewById(R.id.myinfo_layChild);

        // 设置内容区域布局高度
        setLayoutContentHeight();

        // Only sends the request; the views are filled later in messageBack.
        CMD_COACH_GETCOACH_INFO();
        myinfo_optionBar.setOnClickListener(clickListener);
        // 设置触摸屏监听
        myinfo_scrollAll.setOnTouchListener(onTouchListener);
        // 默认设置滚动到最低
        myinfo_scrollAll.post(new Runnable() {
            @Override
            public void run() {
                myinfo_scrollAll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // 实例化手势对象
        mGestureDetector = new GestureDetector(this, onGestureListener);

        // Triggers clickListener, which reads the option bar's tag to pick the first page.
        myinfo_optionBar.performClick();
    }

    public void CMD_COACH_GETCOACH_INFO() {
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETCOACH_INFO, null, this);
    }

    /**
     * 设置内容区域布局高度
     */
    private void setLayoutContentHeight() {
        // Heights read 0 until layout. The title listener therefore waits for a nonzero height,
        // then registers a second listener on the option bar, and only when both heights are known
        // is the child area sized. The flags stop each measurement from running again. Both
        // listeners stay registered and return true, so drawing is never cancelled.
        myinfo_layTitle.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (!layTitlehasMeasured) {
                            int height = myinfo_layTitle.getHeight();
                            if (height != 0) {
                                layTitlehasMeasured = true;
                                layTitleHeight = height;
                                myinfo_optionBar
                                        .getViewTreeObserver()
                                        .addOnPreDrawListener(
                                                new ViewTreeObserver.OnPreDrawListener() {
                                                    @Override
                                                    public boolean onPreDraw() {
                                                        if (!layBarhasMeasured) {
                                                            int height = myinfo_optionBar
                                                                    .getHeight();
                                                            if (height != 0) {
                                                                layBarhasMeasured = true;
                                                                // The child area gets the screen height minus the
                                                                // title, the bar and the status bar. For example,
                                                                // 1920 − 150 − 120 − 60 gives 1590 px.
                                                                layBarHeight = height;
                                                                // 在这里你可以拿到拿到控件的高度
                                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                                        ConfigallTea.screenHeight
                                                                                - layTitleHeight
                                                                                - layBarHeight
                                                                                - Func.getStatusBarHeight(MyInfoActivity.this));
                                                                // Side and bottom margins are 5 dip. The top margin
                                                                // of −1 dip shifts the child area up by one dip.
                                                                layoutParams
                                                                        .setMargins(
                                                                                Func.dip2px(
                                                                                        MyInfoActivity.this,
                                                                                        5.0F),
                                                                                Func.dip2px(
                                                                                        MyInfoActivity.this,
                                                                                        -1.0F),
                                                                                Func.dip2px(
                                                                                        MyInfoActivity.this,
                                                                                        5.0F),
                                                                                Func.dip2px(
                                                                                        MyInfoActivity.this,
                                                                                        5.0F));
                                                                myinfo_layChild
                                                                        .setLayoutParams(layoutParams);
                                                            }
                                                        }
                                                        return true;
                                                    }
                                                });
                            }
                        }
                        return true;
                    }
                });
    }

    /** 手势监听 */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        /**
         * 判断上滑下滑
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (e2 != null && e1 != null) {
                // A negative Y difference means the finger moved up. For example, starting at 500
                // and now at 300 gives −200, so DirectionUP becomes true.
                DirectionUP = (e2.getY() - e1.getY()) < 0 ? true : false;
            }
            // Reporting false leaves the scroll unconsumed, so the touched view still scrolls
            // normally.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        /**
         * 判断上滑下滑
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            if (e2 != null && e1 != null) {
                // 判断上滑下滑
                DirectionUP = (e2.getY() - e1.getY()) < 0 ? true : false;
            }
            // A fling is not reported as consumed. The touch listener returns this, so the view that
            // owns the listener still gets that event.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false makes the detector report the down as unhandled, so the listener
            // returns false and the view keeps its own handling. Later moves are still fed in, so
            // scroll and fling are still detected.
            return false;
        }
    };
    /** 点击监听 */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myinfo_optionBar: {
                    // The tag is unboxed to int, so the option bar must carry an Integer tag. 0
                    // shows the info page, 1 the place page, 2 the fee page, and any other value
                    // leaves the current page in place.
                    int mTag = (Integer) v.getTag();
                    switch (mTag) {
                        case 0: {
                            // Each click builds a new page and drops the previous one through
                            // removeAllViews. The shared touch listener acts on the page only if
                            // its id matches one of that listener's cases.
                            myinfo_Lay_Info = new MyInfo_Lay_Info(MyInfoActivity.this);
                            myinfo_Lay_Info.setOnTouchListener(onTouchListener);
                            myinfo_layChild.removeAllViews();
                            myinfo_layChild.addView(myinfo_Lay_Info);
                            break;
                        }
                        case 1: {
                            myinfo_Lay_Place = new MyInfo_Lay_Place(MyInfoActivity.this);
                            myinfo_Lay_Place.setOnTouchListener(onTouchListener);
                            myinfo_layChild.removeAllViews();
                            myinfo_layChild.addView(myinfo_Lay_Place);
                            break;
                        }
                        case 2: {
                            myinfo_Lay_Fee = new MyInfo_Lay_Fee(MyInfoActivity.this);
                            myinfo_Lay_Fee.setOnTouchListener(onTouchListener);
                            myinfo_layChild.removeAllViews();
                            myinfo_layChild.addView(myinfo_Lay_Fee);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    };
    /** 触摸监听 */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Views whose id matches no case get false, leaving the touch to them.
            boolean result = false;
            switch (v.getId()) {
                case R.id.myinfo_scrollAll: {
                    // On the outer ScrollView the events only feed the detector, which updates
                    // DirectionUP.
                    result = mGestureDetector.onTouchEvent(event);
                    break;
                }
                case R.id.myinfo_fee_listview: {
                    ListView item = (ListView) v;
                    // An empty list skips the intercept decision, and the flag keeps its last
                    // value.
                    if (item.getChildCount() > 0) {
                        int[] abc = new int[2];
                        myinfo_optionBar.getLocationOnScreen(abc);
                        int mmm = abc[1];
                        View child = (View) item.getChildAt(0);
                        int[] location = new int[2];
                        child.getLocationOnScreen(location);
                        int aaa = location[1];
                        // The list counts as at its top when the first visible row's screen Y
                        // equals the option bar's top plus the bar's height. For example, a bar at
                        // 200 with height 120 needs the row at exactly 320; a row at 319 counts as
                        // not at top.
                        childTop = aaa == mmm + layBarHeight;
                        // Only at the top and while swiping down may the outer ScrollView
                        // intercept and scroll. Otherwise true sets the disallow flag on it and
                        // its parents, so the list keeps the gesture.
                        if (childTop && !DirectionUP) {
                            myinfo_scrollAll
                                    .requestDisallowInterceptTouchEvent(false);
                        } else {
                            myinfo_scrollAll
                                    .requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // The detector runs after the decision, so the decision uses the direction
                    // recorded from earlier events.
                    result = mGestureDetector.onTouchEvent(event);
                    break;
                }
                case R.id.myinfo_info_scrollView:
                case R.id.myinfo_place_scrollView: {
                    // A scroll offset of 0 means the inner ScrollView shows its top.
                    childTop = v.getScrollY() == 0;
                    if (childTop && !DirectionUP) {
                        myinfo_scrollAll
                                .requestDisallowInterceptTouchEvent(false);
                    } else {
                        myinfo_scrollAll
                                .requestDisallowInterceptTouchEvent(true);
                    }
                    result = mGestureDetector.onTouchEvent(event);
                    break;
                }
            }
            return result;
        }
    };

    @Override
    protected void setTitleFunc() {
        setTitle("我人信息");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int ID, View view, Event mEvent) {
        if (ID == 0) {
            this.finish();
        }
    }
}
