/*
 * Lists the phone's contacts sorted by name, lets the user check several, and submits the checked
 * ones as friends. onStart reads contacts asynchronously once and gives them to a SortListView
 * keyed by name. The adapter draws each row and stores its position as the view id, so onClick
 * toggles that item's checked flag. Action bar button 100 submits the checked contacts through
 * Friends.adds; a successful 10272 reply sets the result and finishes, and button 0 finishes with
 * a result that records whether a submit succeeded.
 */
package com.fentetro.laio.views.friend;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Contacts;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;
import com.fentetro.sdk.widget.listview.sortlistview.SortAdapter;
import com.fentetro.sdk.widget.listview.sortlistview.SortListView;
import com.fentetro.sdk.widget.listview.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.List;

public class FriendsAddContactsActivity extends BaseTeaActivity implements View.OnClickListener {
    SortListView slv;
    /**
     * Becomes true only after a reply with code 1, and makes doResult return RESULT_OK.
     */
    boolean isChange = false;
    boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slv = new SortListView(this);
        slv.setNoData("您的通讯录没有联系人信息，请手动添加");
        setContentView(slv);
        // The adapter is a field initializer, so it is already assigned when onCreate runs.
        slv.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        // This runs on every start, but the contacts are read only the first time.
        super.onStart();
        if (isLoaded)
            return;
        isLoaded = true;
        Loading.show(this);
        Contacts.getAsyncContacts(this, new Contacts.ContactsHandler() {

            @Override
            public void complate(List<Contacts> list) {
                Loading.close();

                // Rows are sorted and grouped by contact name alone; the CN key callback returns
                // null.
                slv.setData(list, new SortListView.SortKeyCallback<Contacts>() {

                    @Override
                    public String sortENKey(Contacts t) {
                        return t.getName();
                    }

                    @Override
                    public String sortCNKey(Contacts t) {
                        return null;
                    }
                });
            }
        });
    }

    private SortAdapter.ISortAdapter<Contacts> adapter = new SortAdapter.ISortAdapter<Contacts>() {

        @Override
        public View getView(int position, View view, ViewGroup parent, boolean showCatalog, SortModel<Contacts> data) {
            // Rows are inflated once and reused through the holder in the tag; the click listener
            // is attached only at inflation.
            contactsHandler hld = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.friends_add_contacts_item, null);
                hld = new contactsHandler();
                hld.cataLog = (TextView) view.findViewById(com.fentetro.sdk.R.id.cata_log);
                hld.checkIv = (ImageView) view.findViewById(R.id.check_iv);
                hld.nameTv = (TextView) view.findViewById(R.id.name_tv);
                hld.numberTv = (TextView) view.findViewById(R.id.number_tv);

                view.setOnClickListener(FriendsAddContactsActivity.this);
                view.setTag(hld);
            } else {
                hld = (contactsHandler) view.getTag();
            }

            // Set on every bind so a reused row shows the checked state of its new item.
            if (data.isChecked())
                hld.checkIv.setBackgroundResource(R.drawable.bluechecked);
            else
                hld.checkIv.setBackgroundResource(R.drawable.bluenocheck);

            if (showCatalog) {
                hld.cataLog.setVisibility(View.VISIBLE);
            } else {
                hld.cataLog.setVisibility(View.GONE);
            }

            // The group header text is set even when it is hidden.
            hld.cataLog.setText(data.getKey());
            hld.nameTv.setText(data.getData().getName());
            hld.numberTv.setText(data.getData().getNumber());
            // the row position is kept as view id so onClick can find the item
            view.setId(position);
            return view;
        }
    };

    @Override
    public void onClick(View v) {
        // Flips the checked flag of the item whose position was stored as the row's id.
        if (slv.getItem(v.getId()).isChecked())
            slv.setChecked(v.getId(), false);
        else
            slv.setChecked(v.getId(), true);
    }

    /**
     * Keeps the list's sort order; an empty list results if nothing is checked.
     */
    public List<Contacts> getCheckedContacs() {
        List<Contacts> list = new ArrayList<>();
        for (SortModel<Contacts> model : slv.getData()) {
            if (model.isChecked())
                list.add(model.getData());
        }
        return list;
    }

    @Override
    protected void setTitleFunc() {
        setTitle("通讯录");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new TextButton(this, 100, "添加"));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event e) {
        switch (id) {
        // Submits the checked contacts; the spinner stays up until messageBack or
        // messageBackFailed closes it.
        case 100:
            Friends.adds(this, getCheckedContacs());
            Loading.show(this, "正在提交");
            break;
        case 0:
            doResult();
        }
    }

    private void doResult() {
        // -1 is Activity.RESULT_OK, telling the caller that friends were added.
        if (isChange)
            setResult(-1);
        else
            setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void messageBack(int what, String msg) {
        switch (what) {
        case 10272:
            Loading.close();
            Friends model = Friends.prase(msg);
            // Code 1 shows a toast, marks the change and finishes; any other code shows the
            // message in a dialog and leaves the screen open.
            if (model.getCode() == 1) {
                Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                isChange = true;
                doResult();
            } else {
                Utils.showDialog(this, model.getMsg(), null);
            }
            break;
        default:
            super.messageBack(what, msg);
        }
    }

    @Override
    public void messageBackFailed(int what, String msg) {
        // A failed submit closes the spinner and shows the message, and the screen stays open.
        Loading.close();
        Utils.showDialog(this, msg, null);
    }

    static class contactsHandler {
        ImageView checkIv;
        TextView nameTv;
        TextView numberTv;
        TextView cataLog;
    }
}
