/*
 * Lets the user type a driving school name by hand and returns it to the caller. The bind button
 * trims the input and rejects an empty value with a prompt. Otherwise it finishes with RESULT_OK
 * and the name in the "school" extra.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.sdk.widget.base.Event;

public class SchoolAddActivity extends BaseTeaActivity
{
    private Widget_Input edtSchoolName;
    private String       SchoolUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_add);
        initView();

    }

    public void initView()
    {
        edtSchoolName = (Widget_Input) findViewById(R.id.edtSchoolName);

        findViewById(R.id.btnBinding).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SchoolUserName = edtSchoolName.getText().toString().trim();

                // Because the text is trimmed first, input made only of spaces counts as empty and
                // keeps the screen open.
                if (SchoolUserName.equals(""))
                {
                    showPrompt("请输入驾校名称");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("school", SchoolUserName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("手动添加驾校");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int requestID, View v, Event e)
    {
        switch (requestID)
        {
            // Request ID 0 finishes without calling setResult, so the caller receives
            // RESULT_CANCELED.
            case 0:
                finish();
                break;
        }
    }
}
