/*
 * Lets the user pick a school for the CityData passed in under Request_Key, and returns it under
 * Result_Key. initData takes the school list from BasicInformationFragment.mSchoolList when that
 * list is non-empty; otherwise it loads the list through PublicDBManager.getSchoolsByCity and
 * stores it back there. Either way, filledData turns the schools into ContactSortModel entries
 * tagged by pinyin initial, which are sorted and shown through SortSchoolAdapter. The search box
 * narrows SourceDateList by name or pinyin prefix, and the letter bar jumps to a section. An empty
 * search result reveals a link to SchoolAddActivity, whose added school comes back with Num "-1".
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.applypublist.BasicInformationFragment;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.data.me.ContactSortModel;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.SortSchoolAdapter;
import com.fentetro.laio.widget.city.LetterView;
import com.fentetro.sdk.utils.PinyinSchoolComparator;
import com.fentetro.sdk.utils.PinyinUtils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能： 选择教练所属的驾校
 */
public class SelectSchoolActivity extends BaseTeaActivity {
    /**
     * Extra key for the SchoolData returned to the caller, carrying either the picked school or a
     * newly added one.
     */
    public final static String Result_Key = "school_key";
    /**
     * Extra key under which the caller passes the CityData. Without it, initData loads nothing.
     */
    public final static String Request_Key = "request_key";

    private InputMethodManager mInputMethodManager;
    private SortSchoolAdapter mSchoolAdapter;
    private ListView mlistView;
    private EditText searchEditText;
    private ImageButton clearSearchBtn;
    /**
     * Full sorted list built from mSchoolList. filterData always filters from this list, not from
     * the subset on screen, so deleting characters widens the result again.
     */
    private List<ContactSortModel> SourceDateList = new ArrayList<ContactSortModel>();

    /**
     * Read from, or written back to, BasicInformationFragment.mSchoolList, so a later open with a
     * non-empty list skips the database query.
     */
    private List<SchoolData> mSchoolList;
    private CityData cityData = null;
    private View emptyView;

    /**
     * Add-school prompt, hidden until a search yields no matches.
     */
    private View addschool;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Null when the caller gave no city. initData then returns early, and the list never gets
        // an adapter.
        cityData = (CityData) getIntent().getSerializableExtra(Request_Key);
        // Views must be bound before initData, because it sets the adapter on mlistView and hides
        // emptyView.
        initView();
        initData();
    }

    private void initData() {
        if (cityData == null) {
            return;
        }
        // The wait dialog is closed on both paths below: at once in the cached branch, otherwise
        // in the database callback.
        showWaitDialog();
        mSchoolList = BasicInformationFragment.mSchoolList;
        // An empty cached list is treated like a missing one and reloaded from the database.
        if (mSchoolList != null && mSchoolList.size() != 0) {
            closeWaitDialog();
            SourceDateList = filledData(mSchoolList);
            // 根据a-z进行排序源数据
            Collections.sort(SourceDateList, new PinyinSchoolComparator());
            mSchoolAdapter = new SortSchoolAdapter(this, SourceDateList);
            mlistView.setAdapter(mSchoolAdapter);
            emptyView.setVisibility(View.GONE);
            return;
        }
        // Until this callback runs, mSchoolAdapter stays null, so search input and letter taps are
        // ignored.
        PublicDBManager.getInstance(this).getSchoolsByCity(cityData, new DBCallBack<SchoolData>() {
            @Override
            public void onCallBackList(List<SchoolData> schoolList) {
                closeWaitDialog();
                mSchoolList = schoolList;
                BasicInformationFragment.mSchoolList = mSchoolList;
                SourceDateList = filledData(schoolList);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, new PinyinSchoolComparator());
                mSchoolAdapter = new SortSchoolAdapter(SelectSchoolActivity.this, SourceDateList);
                mlistView.setAdapter(mSchoolAdapter);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {

        mlistView = (ListView) findViewById(R.id.listView_School);
        emptyView = findViewById(R.id.citys_list_empty);
        addschool = findViewById(R.id.school_addschool);
        addschool.setVisibility(View.GONE);
        setupViews();
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Only the name and number of the tapped entry are copied into a fresh SchoolData
                // for the caller.
                ContactSortModel data = (ContactSortModel) mSchoolAdapter.getItem(position);
                SchoolData schoolData = new SchoolData();
                schoolData.setMC(data.getName());
                schoolData.setNum(data.getNum());
                intent.putExtra(Result_Key, schoolData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 初始化搜索输入框
     */
    private void setupViews() {
        View searchContainer = findViewById(R.id.search_container);
        searchEditText = (EditText) searchContainer.findViewById(R.id.search_edit);
        clearSearchBtn = (ImageButton) searchContainer.findViewById(R.id.ib_clear_text);
        searchEditText.setHint("搜索驾校名称(中文/英文)");
        // 根据输入框输入值的改变来过滤搜索
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. An empty string restores the full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button becomes visible after any change, even one that empties the
                // box, and nothing in this screen hides it again.
                clearSearchBtn.setVisibility(View.VISIBLE);
            }
        });
        clearSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher above, which restores the full list.
                searchEditText.setText("");
                mInputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        });

        // 点击字母条时跳转到该字母对应的位置
        LetterView letterView = (LetterView) findViewById(R.id.citys_bladeview);

        letterView.setOnItemClickListener(new LetterView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                if (mSchoolAdapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = mSchoolAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mlistView.setSelection(position);
                }

            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Before the schools are loaded there is nothing to filter, so input is dropped.
        if (mSchoolAdapter == null) {
            return;
        }
        List<ContactSortModel> filterDateList = new ArrayList<ContactSortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // The empty query reuses SourceDateList itself rather than a copy, so the sort below
            // reorders that shared list in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (ContactSortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches if its name contains the query anywhere, ignoring case, or if its
                // full pinyin starts with the query. For example, the query "ab" matches a name
                // whose pinyin begins "AB" even when the name has no Latin letters.
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
                        || PinyinUtils.getPingYin(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, new PinyinSchoolComparator());

        // Both branches push the result to the adapter; they differ only in whether the add-school
        // prompt is shown.
        if (filterDateList.size() > 0) {
            addschool.setVisibility(View.GONE);
            mSchoolAdapter.updateListView(filterDateList);
        } else {
            mSchoolAdapter.updateListView(filterDateList);

            addschool.setVisibility(View.VISIBLE);
            // The click listener is set again each time the result is empty, replacing the
            // previous one on the same view.
            findViewById(R.id.tv_addschool).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Request code 1 is handled in onActivityResult, which passes the added school
                    // on to this screen's caller.
                    startActivityForResult(new Intent(SelectSchoolActivity.this, SchoolAddActivity.class), 1);
                }
            });

        }
    }

    /**
     * 为ListView填充数据
     *
     * @param schoolList
     * @return
     */
    private List<ContactSortModel> filledData(List<SchoolData> schoolList) {
        List<ContactSortModel> mSortList = new ArrayList<ContactSortModel>();
        List<String> slist = new ArrayList<String>();
        for (int i = 0; i < schoolList.size(); i++) {
            ContactSortModel sortModel = new ContactSortModel();
            sortModel.setName(schoolList.get(i).getMC());
            sortModel.setNum(schoolList.get(i).getNum());
            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(schoolList.get(i).getMC());
            // The section is the upper-cased first pinyin character; for example, a name whose
            // pinyin starts with "beijing" goes under "B".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                if (!slist.contains(sortString)) {
                    slist.add(sortString);
                }
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        Collections.sort(slist);
        // The list is returned in input order, and each caller sorts it with
        // PinyinSchoolComparator before showing it.
        return mSortList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses the foreground.
        hideKeyboard();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("驾校列表");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Id 2 matches the add-school branch in actionBarButtonCallBack.
        addRightButton(new ImageTextButton(this, 2, "添加驾校", null));
    }

    private boolean hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns true only when the input method was serving the search box and had to be hidden,
        // after moving focus to the root view.
        if (manager.isActive(searchEditText)) {
            getView().requestFocus();
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
        if (buttonId == 0) {
            // Back returns RESULT_CANCELED with no school.
            setResult(RESULT_CANCELED);
            finish();
        } else if (buttonId == 2) {
            // Uses the same request code 1 as the empty-result link, so both paths share the same
            // onActivityResult handling.
            startActivityForResult(new Intent(this, SchoolAddActivity.class), 1);
        }
    }

    class SchoolAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<SchoolData> schoolList;

        SchoolAdapter(Context context, List<SchoolData> schoolList) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.schoolList = schoolList;
        }

        @Override
        public int getCount() {
            if (schoolList == null) {
                return 0;
            }
            return schoolList.size();
        }

        @Override
        public SchoolData getItem(int position) {
            // A null list yields null here and a count of 0 above.
            if (schoolList != null) {
                return schoolList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through ViewHolder, so findViewById runs once per inflated row
            // rather than on every bind.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_select_school_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.txt_school_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(schoolList.get(position).getMC());
            return convertView;
        }

        class ViewHolder {
            TextView text;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1, from the add-school screen, is handled.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    SchoolData schoolData = new SchoolData();
                    // data is read only under RESULT_OK. The added school's name arrives as the
                    // "school" extra.
                    schoolData.setMC(data.getStringExtra("school"));
                    // Num "-1" marks a school that came from SchoolAddActivity rather than from
                    // the list.
                    schoolData.setNum("-1");
                    intent.putExtra(Result_Key, schoolData);
                    setResult(RESULT_OK, intent);
                }
                // Finishes whether or not a school was added. On cancel the caller receives any
                // result set earlier, which is RESULT_CANCELED by default.
                finish();
                break;
        }
    }

}
