/*
 * Hosts a three-tab screen of the user's own details: a tab strip above one container that shows
 * one of three fragments at a time. init wires the tab listener and then builds the fragments.
 * Their order in mfragmentList matches the titles in strArray, so a tab position picks its
 * fragment by index. Each tab change replaces the container's fragment, so a fragment shown again
 * rebuilds its view and reruns its own loading. The left action-bar button closes the screen.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

public class MyInfoNewFragmentActivity extends BaseTeaActivity implements
        OptionTab.OptionTabChangeListener
{
    private OptionTab recruit_optionTab;
    private List<BaseFragment> mfragmentList = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added to mfragmentList; index i in both means
     * the same tab.
     */
    private String[] strArray = {"账号信息", "证件信息", "车辆信息"};
    private FragmentManager fragmentManager = getSupportFragmentManager();
    MyInfoNewFragmentOne one;
    MyInfoNewFragmentTwo two;
    MyInfoNewFragmentThree three;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean hasTitle)
    {
        // Always asks the base class for a title bar, whatever hasTitle was passed in.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.myinfonewfragmentactivity);
        init();
    }

    private void init()
    {
        recruit_optionTab = (OptionTab) findViewById(R.id.recruit_optionTab);
        recruit_optionTab.setOptionTabChangeListener(this);
        initFragmentAndOptionTab();

    }

    private void initFragmentAndOptionTab()
    {
        one = new MyInfoNewFragmentOne();
        two = new MyInfoNewFragmentTwo();
        three = new MyInfoNewFragmentThree();
        mfragmentList.add(one);
        mfragmentList.add(two);
        mfragmentList.add(three);
        // The first fragment goes into the container at start, before any tab event;
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        fragmentManager.beginTransaction()
                .replace(R.id.layout_container, one).commitAllowingStateLoss();
        recruit_optionTab.setTitle(strArray);
    }

    @Override
    public void onOptionTabChangeListener(View view, int curTabPosition)
    {
        try
        {
            // Only for events from this tab strip is the selection set again, without calling back
            // this listener, so the update cannot loop.
            if (view.getId() == R.id.recruit_optionTab)
            {
                recruit_optionTab.setSelectionWithoutListener(curTabPosition);
            }
            // curTabPosition indexes mfragmentList directly: position 1 gives the second fragment.
            // An out-of-range position throws, and the catch below only prints it.
            BaseFragment baseFragment = mfragmentList.get(curTabPosition);
            fragmentManager.beginTransaction()
                    .replace(R.id.layout_container, baseFragment)
                    .commitAllowingStateLoss();
            switchFragment(baseFragment, curTabPosition);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void switchFragment(BaseFragment baseFragment, int fragmentTag)
    {
        switch (fragmentTag)
        {
            case 0:
                if (!(baseFragment instanceof MyInfoNewFragmentOne))
                {
                }
                break;
            case 1:
                if (!(baseFragment instanceof MyInfoNewFragmentTwo))
                {
                }
                break;
            case 2:
                if (!(baseFragment instanceof MyInfoNewFragmentThree))
                {
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("我的信息");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int idx, View view, Event eventEnum)
    {
        // Index 0 is the left button added in setActionBarButtonFunc.
        if (idx == 0)
        {
            finish();
        }
    }

}
